package ralrinor.solutions.cplteam.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ralrinor.solutions.cplteam.data.BattingStyleData;
import ralrinor.solutions.cplteam.data.BowlingStyleData;
import ralrinor.solutions.cplteam.data.KitSizesData;
import ralrinor.solutions.cplteam.data.MatchesData;
import ralrinor.solutions.cplteam.data.PlayingStatusData;
import ralrinor.solutions.cplteam.data.TournamentsData;
import ralrinor.solutions.cplteam.data.UserData;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    //Constants and variables for Database;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "cpl_team";

    private static final String TABLE_TEAM = "team";
    private static final String TEAM_ID = "team_id";
    private static final String TEAM_NAME = "team_name";
    private static final String TEAM_EMAIL = "team_email";
    private static final String TEAM_CONTACT = "team_contact";
    private static final String TEAM_IMAGE = "team_image";

    private static final String TABLE_PLAYER = "player";
    private static final String PLAYER_ID = "player_id";
    private static final String PLAYER_NAME = "player_name";
    private static final String PLAYER_EMAIL = "player_email";
    private static final String PLAYER_CONTACT = "player_contact";
    private static final String PLAYER_IMAGE = "player_image";
    private static final String PLAYER_PLAYING_STATUS = "player_playing_status";
    private static final String PLAYER_BATTING_STYLE = "player_batting_style";
    private static final String PLAYER_BOWLING_STYLE = "player_bowling_style";

    private static final String TABLE_TOURNAMENT = "tournaments";
    private static final String TOURNAMENT_ID = "tournament_id";
    private static final String TOURNAMENT_NAME = "tournament_name";
    private static final String TOURNAMENT_LOGO = "tournament_logo";
    private static final String TOURNAMENT_STARTING_DATE = "tournament_starting_date";
    private static final String TOURNAMENT_STATUS = "tournament_status";
    private static final String TOURNAMENT_TEAM_COUNT = "tournament_team_count";

    private static final String TABLE_MATCH = "matches";
    private static final String MATCH_ID = "match_id";
    private static final String FIRST_TEAM_ID = "first_team_id";
    private static final String SECOND_TEAM_ID = "second_team_id";
    private static final String FIRST_TEAM_NAME = "first_team_name";
    private static final String SECOND_TEAM_NAME = "second_team_name";
    private static final String FIRST_TEAM_LOGO = "first_team_logo";
    private static final String SECOND_TEAM_LOGO = "second_team_logo";
    private static final String GROUND_NAME = "ground_name";
    private static final String MATCH_DATE = "match_date";
    private static final String MATCH_TIME = "match_time";
    private static final String MATCH_STATUS = "match_status";

    private static final String TABLE_KIT_SIZES = "kit_sizes";
    private static final String KIT_ID = "kit_id";
    private static final String KIT_SIZE = "kit_size";
    private static final String KIT_CHEST = "kit_chest";
    private static final String KIT_WAIST = "kit_waist";
    private static final String KIT_TROUSER = "kit_trouser";

    private static final String TABLE_PLAYING_STATUS = "playing_status";
    private static final String PLAYING_STATUS_ID = "playing_status_id";
    private static final String PLAYING_STATUS_NAME = "playing_status_name";

    private static final String TABLE_BATTING_STYLE = "batting_style";
    private static final String BATTING_STYLE_ID = "batting_style_id";
    private static final String BATTING_STYLE_NAME = "batting_style_name";
    private static final String BATTING_STYLE_DESCRIPTION = "batting_style_description";

    private static final String TABLE_BOWLING_STYLE = "bowling_style";
    private static final String BOWLING_STYLE_ID = "bowling_style_id";
    private static final String BOWLING_STYLE_NAME = "bowling_style_name";
    private static final String BOWLING_STYLE_DESCRIPTION = "bowling_style_description";

    // instance of database class.
    private static DatabaseHelper mInstance = null;

    // get instance.
    public static synchronized DatabaseHelper getInstance(Context context) {

        // The method is synchronized, so concurrent first calls still create a single helper and
        // share one database connection.
        if (mInstance == null) {
            // The application context is held, not the caller's context, so the singleton does not
            // keep an Activity alive for the life of the process.
            mInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    // constructor.
    private DatabaseHelper(Context context) {
        // A null cursor factory gives the default cursors. Raising DATABASE_VERSION above the
        // installed value makes the framework call onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // enable foreign key constraints
    @Override
    public void onConfigure(SQLiteDatabase db) {
        // This runs before onCreate, onUpgrade and onOpen on every connection, so foreign key
        // enforcement applies to the whole session. None of the tables shown here declare foreign
        // keys.
        super.onConfigure(db);
        // SQLite enforces foreign keys only when this is switched on for each connection, which is
        // why it is set here and not in onCreate.
        db.setForeignKeyConstraintsEnabled(true);
    }

    // create tables when app installed first time.
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // create team table
        String create_team_table = "CREATE TABLE " + TABLE_TEAM + "("
                + TEAM_ID + " INTEGER,"
                + TEAM_NAME + " TEXT,"
                + TEAM_EMAIL + " TEXT,"
                + TEAM_CONTACT + " TEXT,"
                + TEAM_IMAGE + " TEXT" +
                ")";
        sqLiteDatabase.execSQL(create_team_table);

        // create player table
        String create_player_table = "CREATE TABLE " + TABLE_PLAYER + "("
                + PLAYER_ID + " INTEGER,"
                + PLAYER_NAME + " TEXT,"
                + PLAYER_EMAIL + " TEXT,"
                + PLAYER_CONTACT + " TEXT,"
                + PLAYER_IMAGE + " TEXT,"
                + PLAYER_PLAYING_STATUS + " INTEGER,"
                + PLAYER_BATTING_STYLE + " INTEGER,"
                + PLAYER_BOWLING_STYLE + " INTEGER" +
                ")";
        sqLiteDatabase.execSQL(create_player_table);

        // create tournament table
        String create_tournament_table = "CREATE TABLE " + TABLE_TOURNAMENT + "("
                + TOURNAMENT_ID + " INTEGER,"
                + TOURNAMENT_NAME + " TEXT,"
                + TOURNAMENT_LOGO + " TEXT,"
                + TOURNAMENT_STARTING_DATE + " TEXT,"
                + TOURNAMENT_STATUS + " INTEGER,"
                + TOURNAMENT_TEAM_COUNT + " INTEGER" +
                ")";
        sqLiteDatabase.execSQL(create_tournament_table);

        // create match table
        String create_match_table = "CREATE TABLE " + TABLE_MATCH + "("
                + MATCH_ID + " INTEGER,"
                + TOURNAMENT_ID + " INTEGER,"
                + TOURNAMENT_NAME + " TEXT,"
                + FIRST_TEAM_ID + " INTEGER,"
                + SECOND_TEAM_ID + " INTEGER,"
                + FIRST_TEAM_NAME + " TEXT,"
                + SECOND_TEAM_NAME + " TEXT,"
                + FIRST_TEAM_LOGO + " TEXT,"
                + SECOND_TEAM_LOGO + " TEXT,"
                + GROUND_NAME + " TEXT,"
                + MATCH_DATE + " TEXT,"
                + MATCH_TIME + " TEXT,"
                + MATCH_STATUS + " INTEGER" +
                ")";
        sqLiteDatabase.execSQL(create_match_table);

        // create kit_sizes table
        String create_kit_table = "CREATE TABLE " + TABLE_KIT_SIZES
                + "(" + KIT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + KIT_SIZE + " TEXT,"
                + KIT_CHEST + " TEXT,"
                + KIT_WAIST + " TEXT,"
                + KIT_TROUSER + " TEXT" +
                ")";
        sqLiteDatabase.execSQL(create_kit_table);

        // create table playing_status
        String create_playing_status_table = "CREATE TABLE " + TABLE_PLAYING_STATUS + "("
                + PLAYING_STATUS_ID + " INTEGER,"
                + PLAYING_STATUS_NAME + " TEXT" +
                ")";
        sqLiteDatabase.execSQL(create_playing_status_table);

        // create table batting_style
        String create_batting_style_table = "CREATE TABLE " + TABLE_BATTING_STYLE + "("
                + BATTING_STYLE_ID + " INTEGER,"
                + BATTING_STYLE_NAME + " TEXT,"
                + BATTING_STYLE_DESCRIPTION + " TEXT" +
                ")";
        sqLiteDatabase.execSQL(create_batting_style_table);

        // create table bowling_style
        String create_bowling_style_table = "CREATE TABLE " + TABLE_BOWLING_STYLE + "("
                + BOWLING_STYLE_ID + " INTEGER,"
                + BOWLING_STYLE_NAME + " TEXT, "
                + BOWLING_STYLE_DESCRIPTION + " TEXT" +
                ")";
        sqLiteDatabase.execSQL(create_bowling_style_table);

        // fill size table with values
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_KIT_SIZES
                + "(" + KIT_SIZE + "," + KIT_CHEST + "," + KIT_WAIST + "," + KIT_TROUSER + ")"
                + " VALUES('XS','36','30','36')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_KIT_SIZES
                + "(" + KIT_SIZE + "," + KIT_CHEST + "," + KIT_WAIST + "," + KIT_TROUSER + ")"
                + " VALUES('S','38','32','38')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_KIT_SIZES
                + "(" + KIT_SIZE + "," + KIT_CHEST + "," + KIT_WAIST + "," + KIT_TROUSER + ")"
                + " VALUES('M','40','34','38')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_KIT_SIZES
                + "(" + KIT_SIZE + "," + KIT_CHEST + "," + KIT_WAIST + "," + KIT_TROUSER + ")"
                + " VALUES('L','43','36','40')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_KIT_SIZES
                + "(" + KIT_SIZE + "," + KIT_CHEST + "," + KIT_WAIST + "," + KIT_TROUSER + ")"
                + " VALUES('XL','44','40','40')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_KIT_SIZES
                + "(" + KIT_SIZE + "," + KIT_CHEST + "," + KIT_WAIST + "," + KIT_TROUSER + ")"
                + " VALUES('XXL','46','42','42')");

        // add values in table playing_status
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_PLAYING_STATUS +
                "(" + PLAYING_STATUS_ID + "," + PLAYING_STATUS_NAME + ")"
                + " VALUES(0,'No Status')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_PLAYING_STATUS +
                "(" + PLAYING_STATUS_ID + "," + PLAYING_STATUS_NAME + ")"
                + " VALUES(1,'Batsman')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_PLAYING_STATUS +
                "(" + PLAYING_STATUS_ID + "," + PLAYING_STATUS_NAME + ")"
                + " VALUES(2,'Bowler')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_PLAYING_STATUS +
                "(" + PLAYING_STATUS_ID + "," + PLAYING_STATUS_NAME + ")"
                + " VALUES(3,'All Rounder')");

        // add values in table batting_style
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_BATTING_STYLE
                + "(" + BATTING_STYLE_ID + "," + BATTING_STYLE_NAME + "," + BATTING_STYLE_DESCRIPTION + ")"
                + " VALUES(0,'NBS', 'No Batting Style')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_BATTING_STYLE
                + "(" + BATTING_STYLE_ID + "," + BATTING_STYLE_NAME + "," + BATTING_STYLE_DESCRIPTION + ")"
                + " VALUES(1,'LHB', 'Left Hands Batsman')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_BATTING_STYLE
                + "(" + BATTING_STYLE_ID + "," + BATTING_STYLE_NAME + "," + BATTING_STYLE_DESCRIPTION + ")"
                + " VALUES(2,'RHB', 'Right Hands Batsman')");

        // add values in table bowling_style
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_BOWLING_STYLE
                + "(" + BOWLING_STYLE_ID + "," + BOWLING_STYLE_NAME + "," + BOWLING_STYLE_DESCRIPTION + ")"
                + " VALUES(0,'NBS', 'No Bowling Style')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_BOWLING_STYLE
                + "(" + BOWLING_STYLE_ID + "," + BOWLING_STYLE_NAME + "," + BOWLING_STYLE_DESCRIPTION + ")"
                + " VALUES(1,'RAF', 'Right Arm Fast')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_BOWLING_STYLE
                + "(" + BOWLING_STYLE_ID + "," + BOWLING_STYLE_NAME + "," + BOWLING_STYLE_DESCRIPTION + ")"
                + " VALUES(2,'LAF', 'Left Arm Fast')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_BOWLING_STYLE
                + "(" + BOWLING_STYLE_ID + "," + BOWLING_STYLE_NAME + "," + BOWLING_STYLE_DESCRIPTION + ")"
                + " VALUES(3,'RAM', 'Right Arm Medium')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_BOWLING_STYLE
                + "(" + BOWLING_STYLE_ID + "," + BOWLING_STYLE_NAME + "," + BOWLING_STYLE_DESCRIPTION + ")"
                + " VALUES(4,'LAM', 'Left Arm Medium')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_BOWLING_STYLE
                + "(" + BOWLING_STYLE_ID + "," + BOWLING_STYLE_NAME + "," + BOWLING_STYLE_DESCRIPTION + ")"
                + " VALUES(5,'RAL', 'Right Arm Legbreak')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_BOWLING_STYLE
                + "(" + BOWLING_STYLE_ID + "," + BOWLING_STYLE_NAME + "," + BOWLING_STYLE_DESCRIPTION + ")"
                + " VALUES(6,'ROB', 'Right Arm Offbreak')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_BOWLING_STYLE
                + "(" + BOWLING_STYLE_ID + "," + BOWLING_STYLE_NAME + "," + BOWLING_STYLE_DESCRIPTION + ")"
                + " VALUES(7,'LAC', 'Left Arm Chinaman')");
        sqLiteDatabase.execSQL("INSERT INTO " + TABLE_BOWLING_STYLE
                + "(" + BOWLING_STYLE_ID + "," + BOWLING_STYLE_NAME + "," + BOWLING_STYLE_DESCRIPTION + ")"
                + " VALUES(8,'LAO', 'Left Arm Orthodox')");
    }

    //Upgrades database in future version.
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int old, int current) {

        // if old version and current version are same then do nothing.
        if (old == current) {
            // The framework calls onUpgrade only when the versions differ, so this early return is
            // a guard against a direct call.
            return;
        }

        // drop old tables and then create tables.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_TEAM);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYER);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_TOURNAMENT);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_MATCH);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_KIT_SIZES);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYING_STATUS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_BATTING_STYLE);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_BOWLING_STYLE);
        // Rebuilding through onCreate reinserts the fixed kit sizes, playing statuses and batting
        // and bowling styles, so those lookup tables come back identical after an upgrade.
        onCreate(sqLiteDatabase);
    }

    //Inserts team data into the database.
    public void addTeam(UserData userData) {

        // get database instance.
        SQLiteDatabase db = getWritableDatabase();

        // begin transaction.
        db.beginTransaction();

        // The insert runs inside a transaction, so only a call that reaches
        // setTransactionSuccessful commits.
        try {
            // store team data in content values.
            ContentValues values = new ContentValues();
            values.put(TEAM_ID, userData.getId());
            values.put(TEAM_NAME, userData.getName());
            values.put(TEAM_EMAIL, userData.getEmail());
            values.put(TEAM_CONTACT, userData.getContact());
            values.put(TEAM_IMAGE, userData.getImage());
            // insertOrThrow raises on failure, so setTransactionSuccessful is skipped and
            // endTransaction rolls the insert back. The team table has no key constraint, so
            // calling this again adds another team row.
            db.insertOrThrow(TABLE_TEAM, null, values);

            // set transaction successful.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is logged instead of thrown, so the caller cannot tell whether the
            // team was stored.
            Log.e("error_insert_user", e.toString());
        } finally {
            // end transaction.
            db.endTransaction();
        }
    }

    //Gets team data from the database
    public UserData getTeam() {
        UserData team = new UserData();

        // get database instance.
        SQLiteDatabase db = getReadableDatabase();

        // query to get team data
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TEAM + " LIMIT 1", null);

        // check cursor instance; with no stored row the object is returned blank
        if (cursor != null && cursor.moveToFirst()) {

            // set team data to object.
            team.setId(cursor.getInt(cursor.getColumnIndex(TEAM_ID)));
            team.setName(cursor.getString(cursor.getColumnIndex(TEAM_NAME)));
            team.setEmail(cursor.getString(cursor.getColumnIndex(TEAM_EMAIL)));
            team.setContact(cursor.getString(cursor.getColumnIndex(TEAM_CONTACT)));
            team.setImage(cursor.getString(cursor.getColumnIndex(TEAM_IMAGE)));
        }

        // close cursor, whether or not it held a row.
        if (cursor != null) {
            cursor.close();
        }

        // return team.
        return team;
    }

    //Inserts player data into the database.
    public void addPlayer(UserData userData) {

        // get database instance.
        SQLiteDatabase db = getWritableDatabase();

        // begin transaction.
        db.beginTransaction();

        // Only a call that reaches setTransactionSuccessful commits. Any exception leaves the
        // table unchanged.
        try {
            // store player data in content values.
            ContentValues values = new ContentValues();
            values.put(PLAYER_ID, userData.getId());
            values.put(PLAYER_NAME, userData.getName());
            values.put(PLAYER_EMAIL, userData.getEmail());
            values.put(PLAYER_CONTACT, userData.getContact());
            values.put(PLAYER_IMAGE, userData.getImage());
            values.put(PLAYER_PLAYING_STATUS, userData.getPlaying_status());
            values.put(PLAYER_BATTING_STYLE, userData.getBatting_style());
            values.put(PLAYER_BOWLING_STYLE, userData.getBowling_style());
            // The player table has no key constraint, so calling this twice stores two rows.
            // getPlayer then returns only one of them, because it reads with LIMIT 1.
            db.insertOrThrow(TABLE_PLAYER, null, values);

            // set transaction successful.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Failures are logged only, and the method returns normally whether or not the player
            // was saved.
            Log.e("error_insert_player", e.toString());
        } finally {
            // end transaction.
            db.endTransaction();
        }
    }

    //Gets player data from the database
    public UserData getPlayer() {
        UserData player = new UserData();

        // get database instance.
        SQLiteDatabase db = getReadableDatabase();

        // query to get player data
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PLAYER + " LIMIT 1", null);

        // check cursor instance; with no stored row the object is returned blank
        if (cursor != null && cursor.moveToFirst()) {

            // set player data to object.
            player.setId(cursor.getInt(cursor.getColumnIndex(PLAYER_ID)));
            player.setName(cursor.getString(cursor.getColumnIndex(PLAYER_NAME)));
            player.setEmail(cursor.getString(cursor.getColumnIndex(PLAYER_EMAIL)));
            player.setContact(cursor.getString(cursor.getColumnIndex(PLAYER_CONTACT)));
            player.setImage(cursor.getString(cursor.getColumnIndex(PLAYER_IMAGE)));
            player.setPlaying_status(cursor.getInt(cursor.getColumnIndex(PLAYER_PLAYING_STATUS)));
            player.setBatting_style(cursor.getInt(cursor.getColumnIndex(PLAYER_BATTING_STYLE)));
            player.setBowling_style(cursor.getInt(cursor.getColumnIndex(PLAYER_BOWLING_STYLE)));
        }

        // close cursor, whether or not it held a row.
        if (cursor != null) {
            cursor.close();
        }

        // return player.
        return player;
    }

    //Deletes player data from database.
    public void removePlayerData() {

        // get database instance.
        SQLiteDatabase db = getReadableDatabase();

        // delete all records.
        db.execSQL("DELETE FROM " + TABLE_PLAYER);
    }

    //Inserts or updates tournament data into the database.
    public void addOrUpdateTournament(TournamentsData tournament) {

        // get database instance.
        SQLiteDatabase db = getWritableDatabase();

        // begin transaction.
        db.beginTransaction();

        // checkTableByID returns true when no row has this id, so this branch inserts a new
        // tournament and the else branch updates the existing row in place.
        if (checkTableByID(TABLE_TOURNAMENT, TOURNAMENT_ID, tournament.getId())) {
            try {
                // store tournament data in content values.
                ContentValues values = new ContentValues();
                values.put(TOURNAMENT_ID, tournament.getId());
                values.put(TOURNAMENT_NAME, tournament.getTournament_name());
                values.put(TOURNAMENT_LOGO, tournament.getLogo());
                values.put(TOURNAMENT_STARTING_DATE, tournament.getStarting_date());
                values.put(TOURNAMENT_STATUS, tournament.getTournament_status());
                values.put(TOURNAMENT_TEAM_COUNT, tournament.getTeam_count());
                // insertOrThrow raises on failure instead of returning -1, so the catch below logs
                // the error and the transaction ends without being marked successful.
                db.insertOrThrow(TABLE_TOURNAMENT, null, values);

                // set transaction successful.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // An insert failure is logged under the same tag as addTeam's insert error.
                Log.e("error_insert_user", e.toString());
            } finally {
                // end transaction.
                db.endTransaction();
            }
        } else {
            try {
                // store tournament data in content values.
                ContentValues values = new ContentValues();
                values.put(TOURNAMENT_ID, tournament.getId());
                values.put(TOURNAMENT_NAME, tournament.getTournament_name());
                values.put(TOURNAMENT_LOGO, tournament.getLogo());
                values.put(TOURNAMENT_STARTING_DATE, tournament.getStarting_date());
                values.put(TOURNAMENT_STATUS, tournament.getTournament_status());
                values.put(TOURNAMENT_TEAM_COUNT, tournament.getTeam_count());
                // The update matches on tournament_id, so every row carrying this id is rewritten
                // with the same values.
                db.update(TABLE_TOURNAMENT, values, TOURNAMENT_ID + " = ?",
                        new String[]{"" + tournament.getId()});

                // set transaction successful.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // An update failure is logged, and the transaction ends without commit.
                Log.e("error_update_tournament", e.toString());
            } finally {
                // end transaction.
                db.endTransaction();
            }
        }
    }

    //Gets tournaments data from the database
    public ArrayList<TournamentsData> getTournamentsByStatus(int status) {

        // declare arraylist for tournaments.
        ArrayList<TournamentsData> list = new ArrayList<>();

        // query for getting tournaments data.
        String query = "SELECT * FROM " + TABLE_TOURNAMENT + " WHERE " +
                TOURNAMENT_STATUS + " = " + status;

        // get database instance.
        SQLiteDatabase db = getReadableDatabase();

        // execute query and get cursor instance.
        Cursor cursor = db.rawQuery(query, null);

        try {

            //if cursor has data then execute function.
            if (cursor.moveToFirst()) {

                do {

                    // declare object for tournaments data.
                    TournamentsData element = new TournamentsData();

                    // set tournaments data to object.
                    element.setId(cursor.getInt(cursor.getColumnIndex(TOURNAMENT_ID)));
                    element.setTournament_name(cursor.getString(cursor.getColumnIndex(TOURNAMENT_NAME)));
                    element.setLogo(cursor.getString(cursor.getColumnIndex(TOURNAMENT_LOGO)));
                    element.setStarting_date(cursor.getString(cursor.getColumnIndex(TOURNAMENT_STARTING_DATE)));
                    element.setTournament_status(cursor.getInt(cursor.getColumnIndex(TOURNAMENT_STATUS)));
                    element.setTeam_count(cursor.getInt(cursor.getColumnIndex(TOURNAMENT_TEAM_COUNT)));

                    // add element in list.
                    list.add(element);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A read error is logged, and the rows gathered before it are still returned.
            Log.e("error_read_tournaments", e.toString());
        } finally {

            // close cursor if it is not closed.
            if (null != cursor && !cursor.isClosed()) {
                // The cursor is closed in finally, so it is released even when reading a row
                // throws.
                cursor.close();
            }
        }
        // return list.
        return list;
    }

    // return tournament data
    public TournamentsData getTournamentByID(int tournament_id) {
        TournamentsData tournament = new TournamentsData();

        // get database instance.
        SQLiteDatabase db = getReadableDatabase();

        // query to get tournament data
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TOURNAMENT + " WHERE " + TOURNAMENT_ID
                + " = " + tournament_id, null);

        // check cursor instance; with no stored row the object is returned blank
        if (cursor != null && cursor.moveToFirst()) {

            // set tournament data to object.
            tournament.setId(cursor.getInt(cursor.getColumnIndex(TOURNAMENT_ID)));
            tournament.setTournament_name(cursor.getString(cursor.getColumnIndex(TOURNAMENT_NAME)));
            tournament.setLogo(cursor.getString(cursor.getColumnIndex(TOURNAMENT_LOGO)));
            tournament.setStarting_date(cursor.getString(cursor.getColumnIndex(TOURNAMENT_STARTING_DATE)));
            tournament.setTournament_status(cursor.getInt(cursor.getColumnIndex(TOURNAMENT_STATUS)));
            tournament.setTeam_count(cursor.getInt(cursor.getColumnIndex(TOURNAMENT_TEAM_COUNT)));
        }

        // close cursor, whether or not it held a row.
        if (cursor != null) {
            cursor.close();
        }

        // return tournament.
        return tournament;
    }

    //Deletes tournament data from database
    public void removeTournamentData() {

        // get database instance.
        SQLiteDatabase db = getReadableDatabase();

        // delete all records from tournament table.
        db.execSQL("DELETE FROM " + TABLE_TOURNAMENT);
    }

    // get single matches data
    public MatchesData getMatchByID(int match_id) {
        MatchesData match = new MatchesData();

        // get database instance.
        SQLiteDatabase db = getReadableDatabase();

        // query to get match data
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_MATCH + " WHERE " + MATCH_ID + " = " + match_id, null);

        // check cursor instance; with no stored row the object is returned blank
        if (cursor != null && cursor.moveToFirst()) {

            // set match data to object.
            match.setId(cursor.getInt(cursor.getColumnIndex(MATCH_ID)));
            match.setTournament_id(cursor.getInt(cursor.getColumnIndex(TOURNAMENT_ID)));
            match.setTournament_name(cursor.getString(cursor.getColumnIndex(TOURNAMENT_NAME)));
            match.setFirst_team_id(cursor.getInt(cursor.getColumnIndex(FIRST_TEAM_ID)));
            match.setSecond_team_id(cursor.getInt(cursor.getColumnIndex(SECOND_TEAM_ID)));
            match.setFirst_team_name(cursor.getString(cursor.getColumnIndex(FIRST_TEAM_NAME)));
            match.setSecond_team_name(cursor.getString(cursor.getColumnIndex(SECOND_TEAM_NAME)));
            match.setFirst_team_logo(cursor.getString(cursor.getColumnIndex(FIRST_TEAM_LOGO)));
            match.setSecond_team_logo(cursor.getString(cursor.getColumnIndex(SECOND_TEAM_LOGO)));
            match.setGround_name(cursor.getString(cursor.getColumnIndex(GROUND_NAME)));
            match.setMatch_date(cursor.getString(cursor.getColumnIndex(MATCH_DATE)));
            match.setMatch_time(cursor.getString(cursor.getColumnIndex(MATCH_TIME)));
            match.setStatus(cursor.getInt(cursor.getColumnIndex(MATCH_STATUS)));
        }

        // close cursor, whether or not it held a row.
        if (cursor != null) {
            cursor.close();
        }

        // return match.
        return match;
    }

    // get matches data by status.
    public ArrayList<MatchesData> getMatchesByStatus(int status) {

        // declare arraylist for matches.
        ArrayList<MatchesData> list = new ArrayList<>();

        // query for getting matches data.
        String query = "SELECT * FROM " + TABLE_MATCH + " WHERE " + MATCH_STATUS + " = " + status;

        // get database instance.
        SQLiteDatabase db = getReadableDatabase();

        // execute query and get cursor instance.
        Cursor cursor = db.rawQuery(query, null);

        try {

            // if cursor has data then execute function.
            if (cursor.moveToFirst()) {

                do {

                    // declare object for matches data.
                    MatchesData data = new MatchesData();

                    // set matches data to object.
                    data.setId(cursor.getInt(cursor.getColumnIndex(MATCH_ID)));
                    data.setTournament_id(cursor.getInt(cursor.getColumnIndex(TOURNAMENT_ID)));
                    data.setTournament_name(cursor.getString(cursor.getColumnIndex(TOURNAMENT_NAME)));
                    data.setFirst_team_id(cursor.getInt(cursor.getColumnIndex(FIRST_TEAM_ID)));
                    data.setSecond_team_id(cursor.getInt(cursor.getColumnIndex(SECOND_TEAM_ID)));
                    data.setFirst_team_name(cursor.getString(cursor.getColumnIndex(FIRST_TEAM_NAME)));
                    data.setSecond_team_name(cursor.getString(cursor.getColumnIndex(SECOND_TEAM_NAME)));
                    data.setFirst_team_logo(cursor.getString(cursor.getColumnIndex(FIRST_TEAM_LOGO)));
                    data.setSecond_team_logo(cursor.getString(cursor.getColumnIndex(SECOND_TEAM_LOGO)));
                    data.setGround_name(cursor.getString(cursor.getColumnIndex(GROUND_NAME)));
                    data.setMatch_date(cursor.getString(cursor.getColumnIndex(MATCH_DATE)));
                    data.setMatch_time(cursor.getString(cursor.getColumnIndex(MATCH_TIME)));
                    data.setStatus(cursor.getInt(cursor.getColumnIndex(MATCH_STATUS)));

                    // add element in list.
                    list.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A read error is logged, and the partially filled list is returned.
            Log.e("error_read_matches", e.toString());
        } finally {

            // close cursor if it is not closed.
            if (null != cursor && !cursor.isClosed()) {
                // Closing in finally releases the cursor whether or not the loop finished.
                cursor.close();
            }
        }
        // return list.
        return list;
    }

    // add or update match data
    public void addOrUpdateMatch(MatchesData match) {

        // get database instance.
        SQLiteDatabase db = getWritableDatabase();

        // begin transaction.
        db.beginTransaction();

        // checkTableByID returns true when no row has this match id, so this branch inserts and
        // the else branch overwrites the stored row with every column from the given object.
        if (checkTableByID(TABLE_MATCH, MATCH_ID, match.getId())) {
            try {
                // store match data in content values.
                ContentValues values = new ContentValues();
                values.put(MATCH_ID, match.getId());
                values.put(TOURNAMENT_ID, match.getTournament_id());
                values.put(TOURNAMENT_NAME, match.getTournament_name());
                values.put(FIRST_TEAM_ID, match.getFirst_team_id());
                values.put(SECOND_TEAM_ID, match.getSecond_team_id());
                values.put(FIRST_TEAM_NAME, match.getFirst_team_name());
                values.put(SECOND_TEAM_NAME, match.getSecond_team_name());
                values.put(FIRST_TEAM_LOGO, match.getFirst_team_logo());
                values.put(SECOND_TEAM_LOGO, match.getSecond_team_logo());
                values.put(GROUND_NAME, match.getGround_name());
                values.put(MATCH_DATE, match.getMatch_date());
                values.put(MATCH_TIME, match.getMatch_time());
                values.put(MATCH_STATUS, match.getStatus());
                // insertOrThrow makes a failed insert reach the catch below, so
                // setTransactionSuccessful is skipped and the transaction rolls back when
                // endTransaction runs.
                db.insertOrThrow(TABLE_MATCH, null, values);

                // set transaction successful.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // The match insert error is logged under the tag also used by addTeam.
                Log.e("error_insert_user", e.toString());
            } finally {
                // end transaction.
                db.endTransaction();
            }
        } else {
            try {
                // store match data in content values.
                ContentValues values = new ContentValues();
                values.put(MATCH_ID, match.getId());
                values.put(TOURNAMENT_ID, match.getTournament_id());
                values.put(TOURNAMENT_NAME, match.getTournament_name());
                values.put(FIRST_TEAM_ID, match.getFirst_team_id());
                values.put(SECOND_TEAM_ID, match.getSecond_team_id());
                values.put(FIRST_TEAM_NAME, match.getFirst_team_name());
                values.put(SECOND_TEAM_NAME, match.getSecond_team_name());
                values.put(FIRST_TEAM_LOGO, match.getFirst_team_logo());
                values.put(SECOND_TEAM_LOGO, match.getSecond_team_logo());
                values.put(GROUND_NAME, match.getGround_name());
                values.put(MATCH_DATE, match.getMatch_date());
                values.put(MATCH_TIME, match.getMatch_time());
                values.put(MATCH_STATUS, match.getStatus());
                // The update matches on match_id, so every row with this id takes the new values,
                // including a changed status that moves the match between getMatchesByStatus
                // results.
                db.update(TABLE_MATCH, values, MATCH_ID + " = ?", new String[]{"" + match.getId()});

                // set transaction successful.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // An update failure is logged, and endTransaction rolls back the change.
                Log.e("error_update_match", e.toString());
            } finally {
                // end transaction.
                db.endTransaction();
            }
        }
    }

    // delete matches data
    public void removeMatchesData() {

        // get database instance.
        SQLiteDatabase db = getReadableDatabase();

        // delete all records from matches table.
        db.execSQL("DELETE FROM " + TABLE_MATCH);
    }

    // return list of kit sizes data
    public ArrayList<KitSizesData> getAllKitSizes() {

        // declare arraylist for kit sizes.
        ArrayList<KitSizesData> list = new ArrayList<>();

        // get database instance.
        SQLiteDatabase db = getReadableDatabase();

        // query to get kit sizes.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_KIT_SIZES, null);

        try {

            // if cursor does not have values then do not execute function.
            if (cursor.moveToFirst()) {

                //  execute loop and store kit sizes to list.
                do {
                    //  create object for kit size data.
                    KitSizesData element = new KitSizesData();

                    // store data of cursor in element.
                    element.setKit_id(cursor.getInt(cursor.getColumnIndex(KIT_ID)));
                    element.setKit_size(cursor.getString(cursor.getColumnIndex(KIT_SIZE)));
                    element.setKit_chest(cursor.getString(cursor.getColumnIndex(KIT_CHEST)));
                    element.setKit_waist(cursor.getString(cursor.getColumnIndex(KIT_WAIST)));
                    element.setKit_trouser(cursor.getString(cursor.getColumnIndex(KIT_TROUSER)));

                    //add element to list.
                    list.add(element);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors are logged and the rows read so far are returned.
            Log.e("error_read_kit_sizes", e.toString());
        } finally {
            // close cursor if it is not closed.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // return list.
        return list;
    }

    //  get all playing status
    public ArrayList<PlayingStatusData> getAllPlayingStatus() {

        // declare empty array list
        ArrayList<PlayingStatusData> list = new ArrayList<>();

        //  declare and instance of SQLiteDatabase.
        SQLiteDatabase db = getReadableDatabase();

        //  get all rows from database table.
        String query = "SELECT * FROM " + TABLE_PLAYING_STATUS;

        // run query and store result to cursor.
        Cursor cursor = db.rawQuery(query, null);

        // The list holds the four seeded statuses unless the table has been changed.
        try {

            // if cursor has rows then read it.
            if (cursor.moveToFirst()) {

                //  execute loop and store playing statuses to list.
                do {
                    //  create object for playing status data.
                    PlayingStatusData element = new PlayingStatusData();

                    // store data of cursor in element.
                    element.setPlaying_status_id(cursor.getInt(cursor.getColumnIndex(PLAYING_STATUS_ID)));
                    element.setPlaying_status_name(cursor.getString(cursor.getColumnIndex(PLAYING_STATUS_NAME)));

                    //add element to list.
                    list.add(element);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("e_read_playing_status", e.toString());
        } finally {

            // close cursor if it is not closed.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // return list.
        return list;
    }

    // get all values from batting style
    public ArrayList<BattingStyleData> getAllBattingStyles() {

        // declare empty array list
        ArrayList<BattingStyleData> list = new ArrayList<>();

        //  declare and instance of SQLiteDatabase.
        SQLiteDatabase db = getReadableDatabase();

        //  get all rows from database table.
        String query = "SELECT * FROM " + TABLE_BATTING_STYLE;

        // run query and store result to cursor.
        Cursor cursor = db.rawQuery(query, null);

        // The list holds the three seeded batting styles unless the table has been changed.
        try {

            // if cursor has rows then read it.
            if (cursor.moveToFirst()) {

                //  execute loop and store batting styles to list.
                do {
                    //  create object for batting style data.
                    BattingStyleData element = new BattingStyleData();

                    // store data of cursor in element.
                    element.setBatting_style_id(cursor.getInt(cursor.getColumnIndex(BATTING_STYLE_ID)));
                    element.setBatting_style_name(cursor.getString(cursor.getColumnIndex(BATTING_STYLE_NAME)));
                    element.setBatting_style_description(cursor.getString(cursor.getColumnIndex(BATTING_STYLE_DESCRIPTION)));

                    //add element to list.
                    list.add(element);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("e_read_batting_style", e.toString());
        } finally {

            // close cursor if it is not closed.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // return list.
        return list;
    }

    // get all values from bowling style
    public ArrayList<BowlingStyleData> getAllBowlingStyles() {

        // declare empty array list
        ArrayList<BowlingStyleData> list = new ArrayList<>();

        //  declare and instance of SQLiteDatabase.
        SQLiteDatabase db = getReadableDatabase();

        //  get all rows from database table.
        String query = "SELECT * FROM " + TABLE_BOWLING_STYLE;

        // run query and store result to cursor.
        Cursor cursor = db.rawQuery(query, null);

        // The list holds the nine seeded bowling styles unless the table has been changed.
        try {

            // if cursor has rows then read it.
            if (cursor.moveToFirst()) {

                //  execute loop and store bowling styles to list.
                do {
                    //  create object for bowling style data.
                    BowlingStyleData element = new BowlingStyleData();

                    // store data of cursor in element.
                    element.setBowling_style_id(cursor.getInt(cursor.getColumnIndex(BOWLING_STYLE_ID)));
                    element.setBowling_style_name(cursor.getString(cursor.getColumnIndex(BOWLING_STYLE_NAME)));
                    element.setBowling_style_description(cursor.getString(cursor.getColumnIndex(BOWLING_STYLE_DESCRIPTION)));

                    //add element to list.
                    list.add(element);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("e_read_bowling_style", e.toString());
        } finally {

            // close cursor if it is not closed.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // return list.
        return list;
    }

    //  check record by id; returns true when no row with this id exists
    public boolean checkTableByID(String table_name, String key, int id) {

        // The id is an int concatenated into the SQL, so it cannot change the statement's shape.
        // The table and key names come straight from the caller and should be this class's
        // constants.
        String query = "SELECT * FROM " + table_name + " WHERE " + key + " = " + id;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        // A count of zero or less means the id is absent, and the method returns true. Any row
        // with the id, even duplicates, makes it return false. Callers read true as "insert" and
        // false as "update".
        if (cursor != null && cursor.getCount() <= 0) {
            cursor.close();
            return true;
        } else {
            // The cursor is closed on both paths, so this check leaves no open cursor behind.
            cursor.close();
        }
        return false;
    }

    /**
     * Clears the team, player, tournament and match tables but keeps the seeded lookup and kit
     * size rows. Each DELETE runs as its own statement, with no surrounding transaction.
     */
    public void removeAllData() {

        // get database instance.
        SQLiteDatabase db = getReadableDatabase();

        // delete all records from team table.
        db.execSQL("DELETE FROM " + TABLE_TEAM);

        // delete all records from player table.
        db.execSQL("DELETE FROM " + TABLE_PLAYER);

        // delete all records from tournament table.
        db.execSQL("DELETE FROM " + TABLE_TOURNAMENT);

        // delete all records from match table.
        db.execSQL("DELETE FROM " + TABLE_MATCH);
    }
}
