/*
 * Serves as the libGDX Game entry point: create builds the AssetManager with the platform's file
 * resolver, the shared Resources, the game and loading screens, then starts on the loading screen.
 * The platform interface passed to the constructor supplies the file resolver, a device id and app
 * exit. The three leaderboard methods each wrap a listener in a new adapter and send the device id
 * along with fixed arguments. dispose releases the manager and both screens.
 */
package com.dorrodor.brickgame;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.dorrodor.brickgame.leaderboard.CheckExistAdapter;
import com.dorrodor.brickgame.leaderboard.CheckExistEventListener;
import com.dorrodor.brickgame.leaderboard.GetLeaderBoardAdapter;
import com.dorrodor.brickgame.leaderboard.GetLeaderBoardEventListener;
import com.dorrodor.brickgame.leaderboard.SubmitScoreAdapter;
import com.dorrodor.brickgame.leaderboard.SubmitScoreEventListener;

import java.util.Calendar;
import java.util.Date;

public class Tetris extends Game {

    /*
     * Icon link
     */
    public static final String iconLink = "http://i.imgur.com/wsCf0xi.png";

    /*
     * Google download link
     */
    public static final String googleDownLink = "https://play.google.com/store/apps/details?id=com.dorrodor.brick";

    // game screen
    private GameScreen gameScreen;

    // loading screen
    private LoadingScreen loadingScreen;

    // share resource
    private Resources resources;

    // assets manager manage assets game
    private AssetManager assetManager;

    // interfaces function for platform
    public IFunctions iFunctions;

    // time the game was created
    public static Date onlineDate;

    // construction
    public Tetris(IFunctions iFunctions) {
        // Stored before create runs, because create uses it right away to get the file resolver.
        this.iFunctions = iFunctions;
    }

    // create and initialize game
    @Override
    public void create() {
        // The null checks mean a second create call reuses the existing manager, resources and
        // screens instead of building new ones.
        if (assetManager == null) {
            assetManager = new AssetManager(this.iFunctions.getFileHandleResolver());
        }

        if (resources == null) {
            resources = new Resources(assetManager);
        }

        if (gameScreen == null) {
            gameScreen = new GameScreen(this);
        }

        if (loadingScreen == null) {
            loadingScreen = new LoadingScreen(this);
        }

        // Play starts on the loading screen, which runs while assets are still loading.
        setScreen(loadingScreen);

        // With the back key captured, the system does not handle it, so the game's own screens
        // have to.
        Gdx.input.setCatchBackKey(true);

        // get time
        onlineDate = Calendar.getInstance().getTime();
    }

    // check exist user
    public void checkExist(CheckExistEventListener listener) {
        final CheckExistAdapter adapter = new CheckExistAdapter(listener);
        // The check is keyed by the device id from the platform interface.
        adapter.checkExist(iFunctions.getAndroidId(), "1");
    }

    // submit score
    public void submitScore(SubmitScoreEventListener listener, int score, String name) {
        final SubmitScoreAdapter adapter = new SubmitScoreAdapter(listener);
        // The score is sent as decimal text.
        adapter.submitScore(iFunctions.getAndroidId(), "1", score + "", name, "1");
    }

    // get leader board
    public void getLeaderBoard(GetLeaderBoardEventListener listener) {
        final GetLeaderBoardAdapter adapter = new GetLeaderBoardAdapter(listener);
        adapter.getLeaderBoard("1", iFunctions.getAndroidId());
    }

    @Override
    public void dispose() {
        // The manager is disposed before the two screens, so every loaded asset is released at
        // this point.
        assetManager.dispose();
        gameScreen.dispose();
        loadingScreen.dispose();
    }

    public Resources getResources() {
        return resources;
    }

    public AssetManager getManager() {
        return assetManager;
    }

    public LoadingScreen getLoadingScreen() {
        return loadingScreen;

    }

    public Screen getGameScreen() {
        return gameScreen;
    }
}
