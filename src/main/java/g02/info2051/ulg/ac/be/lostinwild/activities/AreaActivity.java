/*
 * Area selection screen. On creation it loads the riddles and the player into PlayerSession,
 * reading them from the SQLite database or, when there is no database or it holds no riddles,
 * parsing the bundled XML assets into it. Each resume closes the screen if the session has timed
 * out; otherwise it copies each area's progress from RiddlesDAO into its label and shows the
 * finished banner when the game is complete. An area button starts that area's activity, and start
 * and stop events are reported to ActivityTracker.
 */
package g02.info2051.ulg.ac.be.lostinwild.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.data.PlayerDAO;
import g02.info2051.ulg.ac.be.lostinwild.data.RiddlesDAO;
import g02.info2051.ulg.ac.be.lostinwild.data.SQLiteHelper;
import g02.info2051.ulg.ac.be.lostinwild.models.Area;
import g02.info2051.ulg.ac.be.lostinwild.models.Player;
import g02.info2051.ulg.ac.be.lostinwild.models.Riddle;
import g02.info2051.ulg.ac.be.lostinwild.services.ActivityTracker;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ActivityUtilities;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ApplicationUtilities;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ReadXMLRiddles;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Accueil du choix de la zone
 */

public class AreaActivity extends ProjectActivity{

    /**
     * Asset names of the two riddle files; readRiddles parses the second one only when exactly 30
     * riddles have been loaded.
     */
    private final static String XML_FILE = "datariddles.xml";
    private final static String XML_FILE2 = "datariddles2.xml";

    /**
     * Fonction principale qui demande à construire la vue
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_area);

        //Fijnstelling lettertype van alle elementen die in Buttons zitten
        ActivityUtilities.setFont(this, findViewById(R.id.tv_area_snow));
        ActivityUtilities.setFont(this, findViewById(R.id.tv_area_forest));
        ActivityUtilities.setFont(this, findViewById(R.id.tv_area_village));
        ActivityUtilities.setFont(this, findViewById(R.id.tv_area_desert));

        //Fijnstelling lettertype van alle elementen die buiten Buttons staan
        ActivityUtilities.setFont(this, findViewById(R.id.tv_game_finished));

        // An IO or parsing failure is only printed, so the screen still opens; in that case this
        // call does not update PlayerSession.
        try
        {
            readRiddles();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }

        ArrayList<Area> areaArrayList = new ArrayList<Area>();

        //adding new area
        areaArrayList.add(new Area(1,getResources().getString(R.string.area_forest), getResources().getString(R.string.area_forest_description)));
        areaArrayList.add(new Area(2,getResources().getString(R.string.area_snow), getResources().getString(R.string.area_snow_description)));
        areaArrayList.add(new Area(3,getResources().getString(R.string.area_village), getResources().getString(R.string.area_village_description)));
        areaArrayList.add(new Area(4,getResources().getString(R.string.area_desert), getResources().getString(R.string.area_desert_description)));


        LinearLayout buttonLayout = findViewById(R.id.areaLayout);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);

    }


    @Override
    protected void onResume() {
        super.onResume();

        try
        {
            // A timed-out session closes this screen at once, without opening the database.
            if (PlayerSession.getInstance().isTimeOut()) {
                finish();
            } else {
                ApplicationUtilities.manageUI(this);

                //on récupère 24/24 la progression des buttons
                RiddlesDAO riddlesDAO = new RiddlesDAO(this);
                try
                {
                    // Opening inside the try means the finally closes the DAO whatever happens
                    // afterwards, including a failing progress lookup.
                    riddlesDAO.open();
                    TextView btnFData1 = findViewById(R.id.button_area_progression1);
                    // Labels are refreshed on every resume rather than once in onCreate, so
                    // progress made in an area shows on return; progression label n matches button
                    // n in areaButtonOnClick: 1 forest, 2 snow, 3 village, 4 desert.
                    btnFData1.setText(riddlesDAO.getAreaProgression(ApplicationUtilities.AREA_FOREST));

                    TextView btnFData2 = findViewById(R.id.button_area_progression2);
                    btnFData2.setText(riddlesDAO.getAreaProgression(ApplicationUtilities.AREA_SNOW));

                    TextView btnFData3 = findViewById(R.id.button_area_progression3);
                    btnFData3.setText(riddlesDAO.getAreaProgression(ApplicationUtilities.AREA_VILLAGE));

                    TextView btnFData4 = findViewById(R.id.button_area_progression4);
                    btnFData4.setText(riddlesDAO.getAreaProgression(ApplicationUtilities.AREA_DESERT));

                    // GONE rather than INVISIBLE, so the banner takes no space while the game is
                    // unfinished.
                    if (riddlesDAO.isGameFinished()) {
                        findViewById(R.id.tv_game_finished).setVisibility (View.VISIBLE);
                    } else {
                        findViewById(R.id.tv_game_finished).setVisibility (View.GONE);
                    }
                }
                finally
                {
                    riddlesDAO.close();
                }
            }
        }
        catch (Throwable e)
        {
            // Any Throwable raised after super.onResume is logged and swallowed here, so a failed
            // refresh leaves the old labels instead of ending the activity.
            Log.e("<<< " + getClass().getName(), "onResume - ERROR ", e);
        }
    }

    /**
     * Récupère les données du fichier (XML)
     */
    private void readRiddles() throws IOException, XmlPullParserException {

        //On contrôle l'existance du fichier pour la récupération des données
        ArrayList<Riddle> riddles = null;
        Player player = null;
        // With an existing database, riddles come from it, and the first XML file is parsed only
        // if it returns none; ReadXMLRiddles is given the open DAO.
        if (SQLiteHelper.databaseExist(getApplicationContext(), SQLiteHelper.DATABASE_NAME))
        {
            Log.d("<<< " + AreaActivity.class.getName(), "Database exists: reading all the data from it");
            RiddlesDAO riddlesDAO = new RiddlesDAO(this);
            riddlesDAO.open();
            riddles = riddlesDAO.getAllRiddle();

            if (riddles.size() == 0)
            {
                ReadXMLRiddles serviceReadXML = new ReadXMLRiddles(XML_FILE, riddlesDAO);
                riddles = serviceReadXML.parse(getAssets());
            }

            riddlesDAO.close();

            PlayerDAO playerDAO = new PlayerDAO(this);
            playerDAO.open();
            player = playerDAO.getPlayer();
            if (player == null)
                player = playerDAO.createPlayer(new Player());

            playerDAO.close();

            Log.d("<<< " + AreaActivity.class.getName(), "End of transactions");
        }
        else
        {
            // With no database, the first XML file is parsed through the DAO and a default player
            // is inserted.
            Log.d("<<< " + AreaActivity.class.getName(), "Database does not exist: reading all the data from xml file and insert them to database");
            RiddlesDAO riddlesDAO = new RiddlesDAO(this);
            riddlesDAO.open();
            ReadXMLRiddles serviceReadXML = new ReadXMLRiddles(XML_FILE, riddlesDAO);
            riddles = serviceReadXML.parse(getAssets());
            riddlesDAO.close();

            Log.d("<<< " + AreaActivity.class.getName(), "Insert initial player's info into the database");
            PlayerDAO playerDAO = new PlayerDAO(this);
            playerDAO.open();
            player = playerDAO.createPlayer(new Player());
            playerDAO.close();

            Log.d("<<< " + AreaActivity.class.getName(), "End of transactions");
        }

        /*
         But : Lecture du second fichier d'énigme
         Remarque : Attention ne lire le second fichier XML que si le premier est lu...
         */
        if (riddles.size() == 30) {
            // Reached only when exactly 30 riddles are loaded. For example, 30 from the first file
            // become 30 plus the second file's riddles, while any other count, smaller or larger,
            // skips the second file.
            RiddlesDAO riddlesDAO = new RiddlesDAO(this);
            riddlesDAO.open();
            ReadXMLRiddles serviceReadXML = new ReadXMLRiddles(XML_FILE2, riddlesDAO);
            ArrayList<Riddle> riddles2 = serviceReadXML.parse(getAssets());
            riddlesDAO.close();
            // Appending keeps the first file's riddles ahead of the second file's in the session
            // list.
            riddles.addAll(riddles2);
        }

        // Both results go into the PlayerSession singleton, replacing whatever it held.
        PlayerSession.getInstance().setRiddles(riddles);
        PlayerSession.getInstance().setPlayer(player);

        Log.d("<<< " + AreaActivity.class.getName(), "Riddles read: " + String.valueOf(riddles.size()));
        Log.d("<<< " + AreaActivity.class.getName(), "Player info read: " + player.toString());
    }

    /**
     * Fonction qui va naviguer de l'accueil à chaque zone (en fonction du bouton appuyé )
     */
    public void  areaButtonOnClick( View view ){

        // Stays null unless the id matches one of the four area buttons, and then nothing is
        // started.
        Class areaActivity = null;
        switch (view.getId()) {
            case R.id.button_area1:
                areaActivity = ForestActivity .class;
                break;

            case R.id.button_area2:
                areaActivity = SnowActivity .class;
                break;

            case R.id.button_area3:
                areaActivity = VillageActivity .class;
                break ;

            case R.id.button_area4:
                areaActivity = DesertActivity .class;
                break ;
        }

        if (areaActivity != null) {
            Intent intent = new Intent (this, areaActivity);
            // Tags the intent with "from" = "area"; MainActivity uses the same key with "main".
            intent.putExtra("from", "area");
            startActivity (intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tracker is told of each start with this activity and of each stop with no argument.
        ActivityTracker.activityStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityTracker.activityStopped();
   }
}
