/*
 * Start menu. On creation it makes sure a player exists in the database, stores it in
 * PlayerSession and applies the player's language code as the locale. Each resume reloads the four
 * button labels from string resources so they follow that locale. The buttons open the area,
 * options or credits screens or end the process, Back goes to the home screen, and start and stop
 * events are reported to ActivityTracker.
 */
package g02.info2051.ulg.ac.be.lostinwild.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.data.PlayerDAO;
import g02.info2051.ulg.ac.be.lostinwild.models.Player;
import g02.info2051.ulg.ac.be.lostinwild.services.ActivityTracker;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ActivityUtilities;

import java.util.Locale;

public class MainActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_main);

        //Changement de police de la jolie police personnalisée
        ActivityUtilities.setFont(this, findViewById(R.id.lbl_play));
        ActivityUtilities.setFont(this, findViewById(R.id.lbl_options));
        ActivityUtilities.setFont(this, findViewById(R.id.lbl_credits));
        ActivityUtilities.setFont(this, findViewById(R.id.lbl_exit));

        /*
         Au démarrage de l'application
          On assure la création du joueur si aucun existe dans la base de donnée
          On rentre ses données dans la session et traite la langue choisie
         */
        PlayerDAO playerDAO = new PlayerDAO(this);
        // This first instance is only opened and closed; the reads below use the second instance.
        playerDAO.open();
        playerDAO.close();

        playerDAO = new PlayerDAO(this);
        playerDAO.open();

        //on récupère les données du joueur
        Player player = playerDAO.getPlayer();

        // An empty player table, as on a first launch, gets a default Player, so the session below
        // still receives one.
        if (player == null)
        {
            Log.d("<<< " + getClass().getName(), "onCreate - create new player...");
            player = playerDAO.createPlayer(new Player());
        }

        playerDAO.close();

        //Enregistrement du joueur dans la session
        PlayerSession.getInstance().setPlayer(player);

        //Application de la langue choisie par le joueur
        Log.d("<<< " + getClass().getName(), "onCreate - player.code_lang = " + PlayerSession.getInstance().getPlayer().getCode_lang().toLowerCase());

        // The lowercased code becomes the language, e.g. "FR" gives locale "fr". It is set both as
        // the JVM default and on the base context's resources, so strings loaded afterwards, as in
        // onResume, use it.
        Locale locale = new Locale(PlayerSession.getInstance().getPlayer().getCode_lang().toLowerCase());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading the labels on every resume keeps them in line with the resources' current
        // locale.
        updateAfterChangeLocale();
    }


    @Override
    public void onStart()
    {
        super.onStart();
        ActivityTracker.activityStarted(this);
    }


    @Override
    public void onStop()
    {
        super.onStop();
        ActivityTracker.activityStopped();
    }


    /**
     * Traitement bouton back retourne à l'écran principal (alias HOME)
     */
    @Override
    public void onBackPressed() {
        // Back launches the home screen in a new task instead of finishing, so this menu stays
        // alive in the background.
        Intent setHome = new Intent(Intent.ACTION_MAIN);
        setHome.addCategory(Intent.CATEGORY_HOME);
        setHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setHome);
    }


    /*
     But : Manipulation du changement des éléments main
     */
    public void mainButtonOnClick (View view)
    {
        // Stays null for Exit and for unknown ids, so no activity is started for them.
        Class mainActivity = null;
        try
        {
            switch (view.getId())
            {
                case R.id.button_play :
                    mainActivity = AreaActivity.class;
                    break;

                case R.id.button_options:
                    mainActivity = OptionsActivity.class;
                    break;

                case R.id.button_credits:
                    mainActivity = CreditsActivity.class;
                    break;

                case R.id.button_exit:
                    // Kill the app
                    this.finish();
                    // System.exit does not return, so the missing break after this case has no
                    // effect.
                    System.exit(0);
            }

            if (mainActivity != null)
            {
                Intent intent = new Intent(this, mainActivity);
                // Tags the intent with "from" = "main", the same key AreaActivity uses with
                // "area".
                intent.putExtra("from", "main");
                startActivity(intent);
            }
       }
       catch(Throwable e)
       {
           // Any error from a click is logged and swallowed, so the menu stays open.
           Log.e("<<< " + getClass().getName(), "mainButtonOnClick - ERROR", e);
       }
    }


    public void updateAfterChangeLocale()
    {

        //Récupération par id des différents elements
        TextView lblPlay = findViewById(R.id.lbl_play);
        // Setting the text by resource id resolves the string now, in the locale currently
        // applied.
        lblPlay.setText(R.string.button_play);

        TextView lblOptions = findViewById(R.id.lbl_options);
        lblOptions.setText(R.string.button_options);

        TextView lblCredits = findViewById(R.id.lbl_credits);
        lblCredits.setText(R.string.button_credits);

        TextView lblExit = findViewById(R.id.lbl_exit);
        lblExit.setText(R.string.button_exit);
    }
}
