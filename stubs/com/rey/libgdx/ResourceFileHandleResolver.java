/*
 * Replacement for com.rey.libgdx.ResourceFileHandleResolver, outside code that is not served
 * here. It resolves each asset name as the app's internal file, i.e. its Android assets.
 */
package com.rey.libgdx;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public class ResourceFileHandleResolver implements FileHandleResolver {

	public ResourceFileHandleResolver(Context context) {
	}

	@Override
	public FileHandle resolve(String fileName) {
		return Gdx.files.internal(fileName);
	}
}
