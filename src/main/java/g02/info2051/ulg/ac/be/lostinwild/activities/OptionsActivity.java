package g02.info2051.ulg.ac.be.lostinwild.activities;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.data.PlayerDAO;
import g02.info2051.ulg.ac.be.lostinwild.services.ActivityTracker;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;
import g02.info2051.ulg.ac.be.lostinwild.utilities.BackgroundMusicPlayer;

import java.util.Locale;

/**
 * Options screen that toggles the background music and switches the app language between French
 * and English, saving the language choice for the player.
 */
public class OptionsActivity extends AppCompatActivity {

    /**
     * Starts from the music status each time the screen is created, so the music button first
     * shows whether the music is on.
     */
    private boolean music = BackgroundMusicPlayer.getMusicStatus();
    /**
     * True means English is active and false means French; this matches the code values set below.
     */
    private boolean language = false;

    /* The default method that is called at the creation of the activity */
    /* Defines the activity_options layout as the content view of this activity */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* Creates the option view */
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        /* Initialize music button and add event listener */
        final Button buttonMusic = findViewById(R.id.button_music);
        buttonMusic.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                final Button buttonMusic = findViewById(R.id.button_music);
                /* If music button is on */
                if (music) {
                    /* Display music off icon and switch value of music to false */
                    buttonMusic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_music_off, 0, 0, 0);
                    buttonMusic.setText(R.string.options_music_off);
                    // Records the status before pausing, so other screens using
                    // BackgroundMusicPlayer see the new choice.
                    BackgroundMusicPlayer.setMusicStatus(false);
                    BackgroundMusicPlayer.pauseAudio();
                    music = false;
                }
                /* If music button is off */
                else {
                    /* Display music on icon and switch value of music to true */
                    buttonMusic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_music_on, 0, 0, 0);
                    buttonMusic.setText(R.string.options_music_on);
                    BackgroundMusicPlayer.setMusicStatus(true);
                    // Restarts the activity track from this screen as soon as music is switched
                    // on.
                    BackgroundMusicPlayer.playAudio(OptionsActivity.this, R.raw.activity);
                    music = true;
                }
            }
        });

        final Button buttonLanguage = findViewById(R.id.button_language);
        buttonLanguage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                final Button buttonLanguage = findViewById(R.id.button_language);

                /* If language is English */
                if(language) {
                    /* Display French Flag and switch the language to French */
                    buttonLanguage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flag_france, 0, 0, 0);
                    buttonLanguage.setText(R.string.options_french);

                    // Getting the drawable resource directly
                    Drawable drawable = ResourcesCompat.getDrawable(OptionsActivity.this.getResources(), R.drawable.flag_france, null);
                    // Replaces the icon set just above with a drawable built from the same bitmap.
                    setFlagLanguage(drawable);

                    language = false;
                    // Only the in-memory player changes here; the database is updated at the end
                    // of this click.
                    PlayerSession.getInstance().getPlayer().setCode_lang("FR");
                }
                /* If language is French */
                else
                {
                    /* Display English Flag and switch the language to English */
                    buttonLanguage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flag_uk, 0, 0, 0);
                    buttonLanguage.setText(R.string.options_english);

                    // Getting the drawable resource directly
                    Drawable drawable = ResourcesCompat.getDrawable(OptionsActivity.this.getResources(), R.drawable.flag_uk, null);
                    setFlagLanguage(drawable);

                    language = true;
                    PlayerSession.getInstance().getPlayer().setCode_lang("EN");
                }

                // Works only for the codes set above: "FR" becomes "fr" and "EN" becomes "en".
                Locale locale = new Locale(PlayerSession.getInstance().getPlayer().getCode_lang().toLowerCase());
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                // Updates the base context's resources, so string lookups made after this line use
                // the new language.
                OptionsActivity.this.getBaseContext().getResources().updateConfiguration(config, OptionsActivity.this.getBaseContext().getResources().getDisplayMetrics());

                // Must run after the configuration update, or the music label would reload in the
                // old language.
                updateAfterChangeLocale();

                // Saves the code after the screen is updated; the DAO is opened and closed on each
                // click.
                PlayerDAO playerDAO = new PlayerDAO(OptionsActivity.this);
                playerDAO.open();
                playerDAO.updateCodeLang(PlayerSession.getInstance().getPlayer().getId(), PlayerSession.getInstance().getPlayer().getCode_lang());
                playerDAO.close();
            }
        });

        // Any code other than "FR" shows the English flag and sets language to true.
        if(PlayerSession.getInstance().getPlayer().getCode_lang().equals("FR"))
        {
            Drawable drawable = ResourcesCompat.getDrawable(OptionsActivity.this.getResources(), R.drawable.flag_france, null);
            setFlagLanguage(drawable);
            buttonLanguage.setText(R.string.options_french);
            language = false;
        } else
        {
            Drawable drawable = ResourcesCompat.getDrawable(OptionsActivity.this.getResources(), R.drawable.flag_uk, null);
            setFlagLanguage(drawable);
            buttonLanguage.setText(R.string.options_english);
            language = true;
        }

        // Shows the state held in the music field, which is the music status at this point.
        if(!music) {
            /* Display music off icon */
            buttonMusic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_music_off, 0, 0, 0);
            buttonMusic.setText(R.string.options_music_off);
        }
        else {
            /* Display music on icon */
            buttonMusic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_music_on, 0, 0, 0);
            buttonMusic.setText(R.string.options_music_on);
        }

    }

    /**
     * Reloads the music button label from resources so it appears in the newly selected language.
     */
    public void updateAfterChangeLocale()
    {
        if(music)
        {
            /* Display music on text in the new language */
            TextView buttonMusic = OptionsActivity.this.findViewById(R.id.button_music);
            buttonMusic.setText(R.string.options_music_on);
        }else{
            /* Display music off text in the new language */
            TextView buttonMusic = OptionsActivity.this.findViewById(R.id.button_music);
            buttonMusic.setText(R.string.options_music_off);
        }

    }

    /**
     * The cast requires the flag resources to be bitmap drawables; any other drawable type throws
     * ClassCastException.
     */
    private void setFlagLanguage(Drawable drawable)
    {
        // Convert the drawable to a bitmap
        Bitmap bmpOriginal = ((BitmapDrawable) drawable).getBitmap();

        // Create a new drawable from the bitmap
        Drawable flagDrawable = new BitmapDrawable(getResources(), bmpOriginal);

        // Apply the new drawable to the button
        Button buttonLanguage = findViewById(R.id.button_language);
        buttonLanguage.setCompoundDrawablesWithIntrinsicBounds(flagDrawable, null, null, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers this screen with the tracker while it is visible; onStop below removes it.
        ActivityTracker.activityStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityTracker.activityStopped();
    }


}
