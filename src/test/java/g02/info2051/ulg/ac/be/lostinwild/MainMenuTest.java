/*
 * Checks the main menu and what it leads to: the four labels, a player created once and reused
 * with its stored language, the intents of the buttons, the exit path, the language switch that
 * changes texts and is saved, background music that follows the started screens, and the credits
 * text. Each test starts from GameTestBase's reset, so music begins switched off and no screen is
 * counted as started. Private state of BackgroundMusicPlayer is reached by reflection to see
 * whether the track really plays.
 */
package g02.info2051.ulg.ac.be.lostinwild;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.TextView;

import g02.info2051.ulg.ac.be.lostinwild.activities.AreaActivity;
import g02.info2051.ulg.ac.be.lostinwild.activities.CreditsActivity;
import g02.info2051.ulg.ac.be.lostinwild.activities.MainActivity;
import g02.info2051.ulg.ac.be.lostinwild.activities.OptionsActivity;
import g02.info2051.ulg.ac.be.lostinwild.data.PlayerDAO;
import g02.info2051.ulg.ac.be.lostinwild.models.Player;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;
import g02.info2051.ulg.ac.be.lostinwild.utilities.BackgroundMusicPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends GameTestBase {

    private String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsTheFourMenuLabels() {
        MainActivity main = launch();
        assertEquals("Play", label(main, R.id.lbl_play));
        assertEquals("Options", label(main, R.id.lbl_options));
        assertEquals("Credits", label(main, R.id.lbl_credits));
        assertEquals("Exit", label(main, R.id.lbl_exit));
    }

    @Test
    public void firstLaunchCreatesThePlayerAndTheNextReusesItWithItsLanguage() {
        // The first launch creates and stores a player; its language is then changed straight in
        // the database, not in the session.
        launch();
        Player first = PlayerSession.getInstance().getPlayer();
        PlayerDAO dao = new PlayerDAO(RuntimeEnvironment.getApplication());
        dao.open();
        dao.updateCodeLang(first.getId(), "FR");
        dao.close();

        // The second launch must load that stored player, so the ids match and the label comes out
        // in French.
        MainActivity main = launch();
        assertEquals(first.getId(), PlayerSession.getInstance().getPlayer().getId());
        assertEquals("Jouer", label(main, R.id.lbl_play));
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MainActivity main = launch();
        int[] buttons = {R.id.button_play, R.id.button_options, R.id.button_credits};
        Class<?>[] screens = {AreaActivity.class, OptionsActivity.class, CreditsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // MainActivity stays on screen, so each button's intent is taken in turn from the
            // started activities.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("main", intent.getStringExtra("from"));
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void exitEndsTheGame() {
        MainActivity main = launch();
        // System.exit must not end the test run, so a SecurityManager turns it into an exception
        // while checkPermission lets everything else through, including putting back the previous
        // manager.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // mainButtonOnClick logs what it catches: here the exit that ends the process
            main.findViewById(R.id.button_exit).performClick();
        } finally {
            // Put back in finally so later tests run without this guard even if the click throws.
            System.setSecurityManager(previous);
        }
        assertTrue(main.isFinishing());
        // The logged SecurityException with message "exit 0" shows that exit was called with
        // status 0.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.throwable instanceof SecurityException && "exit 0".equals(log.throwable.getMessage())));
    }

    @Test
    public void languageButtonSwitchesTheTextsAndIsSaved() {
        // The controller is kept so the main menu can be paused and resumed later, which is when
        // it must pick up the new language.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.button_options).performClick();
        OptionsActivity options = next(main.get());
        Button language = options.findViewById(R.id.button_language);
        // The button names the current language, English before the first tap.
        assertEquals("English", language.getText().toString());

        language.performClick();
        assertEquals("Français", language.getText().toString());
        assertEquals("Musique désactivée", label(options, R.id.button_music));
        // The menu left behind the options must refresh its labels on resume.
        main.pause().resume();
        assertEquals("Jouer", label(main.get(), R.id.lbl_play));
        // A fresh launch reads the language from the stored player, and the session must hold
        // "FR".
        assertEquals("Jouer", label(launch(), R.id.lbl_play));
        assertEquals("FR", PlayerSession.getInstance().getPlayer().getCode_lang());

        // A second tap switches back, and a new launch must show English again.
        language.performClick();
        assertEquals("English", language.getText().toString());
        assertEquals("Play", label(launch(), R.id.lbl_play));
    }

    private MediaPlayer music() throws Exception {
        Field field = BackgroundMusicPlayer.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }

    @Test
    public void musicButtonSwitchesTheTrackAndItFollowsTheScreens() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // Robolectric's MediaPlayer needs media info for the resource URI before it can prepare
        // it; here a 500 ms track with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + packageName + "/" + R.raw.activity),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // A bare Player has language "EN", so the options show English texts.
        PlayerSession.getInstance().setPlayer(new Player());
        ActivityController<OptionsActivity> options = Robolectric.buildActivity(OptionsActivity.class).setup();
        Button music = options.get().findViewById(R.id.button_music);
        assertEquals("Music off", music.getText().toString());

        music.performClick();
        assertEquals("Music on", music.getText().toString());
        assertTrue(music().isPlaying());

        // With two screens started, stopping the options leaves one and the music plays on;
        // stopping the credits as well pauses it, and starting them again resumes it.
        ActivityController<CreditsActivity> credits = Robolectric.buildActivity(CreditsActivity.class).setup();
        options.pause().stop();
        assertTrue(music().isPlaying());
        credits.pause().stop();
        assertFalse(music().isPlaying());
        credits.start();
        assertTrue(music().isPlaying());

        // Switching music off must pause the track even while a screen is started.
        options.start().resume();
        music.performClick();
        assertEquals("Music off", music.getText().toString());
        assertFalse(music().isPlaying());

        // The options opened while the music plays show it on, and the first tap switches it off
        music.performClick();
        Button again = Robolectric.buildActivity(OptionsActivity.class).setup().get().findViewById(R.id.button_music);
        assertEquals("Music on", again.getText().toString());
        again.performClick();
        assertFalse(music().isPlaying());

        // A stopped track plays again, on a player that keeps to a device's states
        again.performClick();
        // EMULATE makes the shadow player reject calls that are invalid for its current state, as
        // a device does, so playing after stopAudio only works if the stopped player is prepared
        // again.
        shadowOf(music()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        BackgroundMusicPlayer.stopAudio();
        BackgroundMusicPlayer.playAudio(options.get(), R.raw.activity);
        assertTrue(music().isPlaying());
    }

    @Test
    public void creditsAddTheNamesAndTheVersionToTheLayoutText() {
        // Only create() runs, so the text and animation are checked as onCreate leaves them.
        CreditsActivity credits = Robolectric.buildActivity(CreditsActivity.class).create().get();
        TextView text = credits.findViewById(R.id.text_credits);
        String shown = text.getText().toString();
        assertTrue(shown.startsWith(credits.getString(R.string.credits_text)));
        // The names are added one per line after the layout text, with the version at the very
        // end.
        assertTrue(shown.contains("Alex Martin\nJordan Petit\nCamille Renard"));
        assertTrue(shown.endsWith("v.1.0"));
        assertNotNull(text.getAnimation());
    }
}
