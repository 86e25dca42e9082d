/*
 * Gives the whole program one shared H2 in-memory database and the SQL helpers around it. Every
 * helper opens its own connection through getDBConnection, which turns auto-commit off, so each
 * write path commits before the connection closes. The three guest insert methods and
 * prepareOperaParserTables create their tables with plain create table, so each is meant to run
 * once per JVM before those tables are read. Selects, deletes and updates run SQL text built by
 * the caller, and reads come back as CachedRowSet copies that outlive their connection.
 */
package hr.taltalix.common;

import hr.taltalix.operaproxy.domain.PostRequest;
import hr.taltalix.operaproxy.domain.PostRequestResponse;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.logging.Logger;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.h2.tools.Server;

public class Database {

    private static final String DB_DRIVER = "org.h2.Driver";
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database named test open until the JVM ends, so tables
     * created on one connection are still there after it closes and every later getDBConnection
     * call sees them.
     */
    private static final String DB_CONNECTION = "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1";
    private static final String DB_USER = "user";
    private static final String DB_PASSWORD = "user";

    /**
     * Logger.getLogger returns one logger per name, so this is the logger that FsServiceLogger
     * sets to Level.ALL and gives a file handler; the fine-level SQL text logged below reaches the
     * file only after that setup.
     */
    private final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");

    private static Database INSTANCE;

    /**
     * Creates the instance on the first call and returns that same object on every later one; the
     * private constructor leaves this as the only way to get one.
     */
    public static Database getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Database();
        }
        return INSTANCE;
    }

    private Database() {
    }

    /**
     * Creates OPERA_GUEST and inserts one row per list entry in a single transaction. Each entry
     * is pasted as the VALUES list of nine columns, so it must hold nine SQL literals in the order
     * RoomNumber, ReservationId, FirstName, LastName, Reference1, Reference2, Reference3,
     * CardNumber, NoPost, for example '101', 7, 'A', 'B', 'r1', 'r2', 'r3', 'c1', ''; the other
     * six columns take their defaults. An empty list still creates the table, and a second call in
     * the same JVM fails at create table because the table already exists.
     */
    public void insertOperaData(List<String> statements) throws SQLException {
        Connection connection = getDBConnection();

        Statement stmt = null;
        try {
            stmt = connection.createStatement();
            String createTableQuery =
                    "create table OPERA_GUEST (RoomNumber varchar(100) default '100', " +
                            "ReservationId number(100) default 1, " +
                            "FirstName varchar(100) default 'pero', " +
                            "LastName varchar(100) default 'pero', " +
                            "Title varchar(100) default 'title', " +
                            "Vip varchar(100) default 'vip', " +
                            "NoPost varchar(100) default '', " +
                            "CreditLimit varchar(100) default '10000', " +
                            "ProfileId number(100) default 1, " +
                            "HotelId varchar(100) default '1', " +
                            "PaymentMethod varchar(100) default '5', " +
                            "Reference1 varchar(100) default 'Reference1', " +
                            "Reference2 varchar(100) default 'Reference2', " +
                            "Reference3 varchar(100) default 'Reference3', " +
                            "CardNumber varchar(100) default 'CardNumber')";

            stmt.execute(createTableQuery);
            for (String statement : statements) {
                String insertQuery = "insert into OPERA_GUEST (RoomNumber, ReservationId, FirstName, " +
                        "LastName, Reference1, Reference2, Reference3, CardNumber, NoPost) values (" + statement + ");";

                appLogger.fine(insertQuery);
                stmt.execute(insertQuery);
            }
            // Needed because getDBConnection turns auto-commit off; other connections see the
            // inserted rows only after this commit.
            connection.commit();
        } catch (SQLException e) {
            // A failing statement rolls back the uncommitted inserts of this call, and the same
            // exception is rethrown to the caller.
            connection.rollback();
            throw e;
        } finally {
            connection.close();
        }
    }

    /**
     * Same flow as insertOperaData but for PROTEL_GUEST: each entry must hold four literals for
     * Room, FirstName, LastName and CardNumber in that order, and the other thirteen columns take
     * their defaults.
     */
    public void insertProtelData(List<String> statements) throws SQLException {
        Connection connection = getDBConnection();

        Statement stmt = null;
        try {
            stmt = connection.createStatement();
            String createTableQuery =
                    "create table PROTEL_GUEST (ResNo varchar(100) default '125', " +
                    "Blocked varchar(100) default 'false', " +
                    "Room varchar(100) default 'test', " +
                    "MPEHotel varchar(100) default 'hotel 100', " +
                    "Profile varchar(100) default 'test', " +
                    "Salutation varchar(100) default 'test', " +
                    "FirstName varchar(100) default 'test', " +
                    "LastName varchar(100) default 'test', " +
                    "Arrival varchar(100) default '15.01.2019', " +
                    "Departure varchar(100) default '20.02.2019', " +
                    "RoomRate varchar(100) default '100', " +
                    "Balance varchar(100) default 'test', " +
                    "CreditLimit varchar(100) default '150000', " +
                    "NotesRestaurant varchar(100) default 'test', " +
                    "CompanyName varchar(100) default 'acmecorp', " +
                    "GroupName varchar(100) default 'test', " +
                    "CardNumber varchar(100) default  'test')";

            stmt.execute(createTableQuery);
            for (String statement : statements) {
                String insertQuery = "insert into PROTEL_GUEST (Room, FirstName, " +
                        "LastName, CardNumber) values (" + statement + ");";

                appLogger.fine(insertQuery);
                stmt.execute(insertQuery);
            }
            connection.commit();
        } catch (SQLException e) {
            connection.rollback();
            throw e;
        } finally {
            connection.close();
        }
    }

    /**
     * Same flow for OPERA_CHECK_CARD, but the insert names no columns, so each entry must give all
     * fourteen values in declaration order, from cardNumber through confirmationNumber, with a
     * boolean for digitalniRacun, a number for used and a date for departure.
     */
    public void insertOperaCheckData(List<String> statements) throws SQLException {
        Connection connection = getDBConnection();

        Statement stmt = null;
        try {
            stmt = connection.createStatement();
            String createTableQuery =
                    "create table OPERA_CHECK_CARD (cardNumber varchar(100) default '125', " +
                            "object varchar(100) default 'false', " +
                            "status varchar(100) default 'test', " +
                            "digitalniRacun boolean default false, " +
                            "used number default 0, " +
                            "operaResort varchar(100) default 'test', " +
                            "resvNameID varchar(100) default 'test', " +
                            "room varchar(100) default 'test', " +
                            "departure date default sysdate, " +
                            "FirstName varchar(100) default 'test', " +
                            "LastName varchar(100) default 'test', " +
                            "mail varchar(100) default 'test', " +
                            "SenderMail varchar(100) default 'test', " +
                            "confirmationNumber varchar(100) default 'test')";

            stmt.execute(createTableQuery);
            for (String statement : statements) {
                String insertQuery = "insert into OPERA_CHECK_CARD values (" + statement + ");";

                appLogger.fine(insertQuery);
                stmt.execute(insertQuery);
            }
            connection.commit();
        } catch (SQLException e) {
            connection.rollback();
            throw e;
        } finally {
            connection.close();
        }
    }

    /**
     * Creates POST_REQUEST with 50 columns and POST_RESPONSE with 15 columns for savePostRequest
     * and savePostResponses. doCreateTable only prints a failure, so if POST_REQUEST already
     * exists the second table is still attempted and no error reaches the caller.
     */
    public void prepareOperaParserTables() {
        String createTablePostRequest = "create table POST_REQUEST (" +
                "    RoomNumber VARCHAR(100),\n" +
                "    ReservationId VARCHAR(100),\n" +
                "    ProfileId VARCHAR(100),\n" +
                "    LastName VARCHAR(100),\n" +
                "    HotelId VARCHAR(100),\n" +
                "    RequestType VARCHAR(100),\n" +
                "    InquiryInformation VARCHAR(100),\n" +
                "    MatchfromPostList VARCHAR(100),\n" +
                "    SequenceNumber VARCHAR(100),\n" +
                "    TotalAmount NUMBER,\n" +
                "    CreditLimitOverride VARCHAR(100),\n" +
                "    PaymentMethod VARCHAR(100),\n" +
                "    Covers VARCHAR(100),\n" +
                "    RevenueCenter VARCHAR(100),\n" +
                "    ServingTime VARCHAR(100),\n" +
                "    CheckNumber VARCHAR(100),\n" +
                "    Subtotal1 VARCHAR(100),\n" +
                "    Subtotal2 VARCHAR(100),\n" +
                "    Subtotal3 VARCHAR(100),\n" +
                "    Subtotal4 VARCHAR(100),\n" +
                "    Subtotal5 VARCHAR(100),\n" +
                "    Subtotal6 VARCHAR(100),\n" +
                "    Subtotal7 VARCHAR(100),\n" +
                "    Subtotal8 VARCHAR(100),\n" +
                "    Subtotal9 VARCHAR(100),\n" +
                "    Subtotal10 VARCHAR(100),\n" +
                "    Subtotal11 VARCHAR(100),\n" +
                "    Subtotal12 VARCHAR(100),\n" +
                "    Subtotal13 VARCHAR(100),\n" +
                "    Subtotal14 VARCHAR(100),\n" +
                "    Subtotal15 VARCHAR(100),\n" +
                "    SubtotalSum NUMBER,\n" +
                "    Discount1 VARCHAR(100),\n" +
                "    Discount2 VARCHAR(100),\n" +
                "    Discount3 VARCHAR(100),\n" +
                "    Discount4 VARCHAR(100),\n" +
                "    Tip VARCHAR(100),\n" +
                "    ServiceCharge1 VARCHAR(100),\n" +
                "    ServiceCharge2 VARCHAR(100),\n" +
                "    ServiceCharge3 VARCHAR(100),\n" +
                "    ServiceCharge4 VARCHAR(100),\n" +
                "    Tax1 VARCHAR(100),\n" +
                "    Tax2 VARCHAR(100),\n" +
                "    Tax3 VARCHAR(100),\n" +
                "    Tax4 VARCHAR(100),\n" +
                "    Date VARCHAR(100),\n" +
                "    Time VARCHAR(100),\n" +
                "    WaiterId VARCHAR(100),\n" +
                "    WorkstationId VARCHAR(100),\n" +
                "    PostingDescription VARCHAR(100))";

        doCreateTable(createTablePostRequest);
        String createTableResponse = "create table POST_RESPONSE (" +
                "    roomNumber VARCHAR(100),\n" +
                "    reservationId VARCHAR(100),\n" +
                "    profileId VARCHAR(100),\n" +
                "    lastName VARCHAR(100),\n" +
                "    answerStatus VARCHAR(100),\n" +
                "    responseText VARCHAR(500),\n" +
                "    checkNumber VARCHAR(100),\n" +
                "    sequenceNumber VARCHAR(100),\n" +
                "    hotelId VARCHAR(100),\n" +
                "    date VARCHAR(100),\n" +
                "    time VARCHAR(100),\n" +
                "    paymentMethod VARCHAR(100),\n" +
                "    revenueCenter VARCHAR(100),\n" +
                "    waiterId VARCHAR(100),\n" +
                "    workstationId VARCHAR(100))";
        doCreateTable(createTableResponse);
    }

    /**
     * The string form of postRequest is appended right after VALUES, so it must be a parenthesised
     * list of 50 SQL values in POST_REQUEST column order; a failed insert is only printed, never
     * thrown.
     */
    public void savePostRequest(PostRequest postRequest) {
        String insertQuery = "insert into POST_REQUEST values " + postRequest + ";";
        doInsertStatement(insertQuery);
    }

    /**
     * Works like savePostRequest, but here the string form must supply the 15 POST_RESPONSE values
     * in column order.
     */
    public void savePostResponses(PostRequestResponse postRequestResponse) {
        String insertQuery = "insert into POST_RESPONSE values " + postRequestResponse + ";";
        doInsertStatement(insertQuery);
    }

    /**
     * Runs one statement on a fresh connection and commits it. try-with-resources closes the
     * connection whether or not execute succeeds, and a SQLException is printed and swallowed, so
     * callers cannot tell that a save failed.
     */
    private void doInsertStatement(String statement) {
        try (Connection connection = getDBConnection()) {
            Statement stmt = connection.createStatement();
            appLogger.fine(statement);
            stmt.execute(statement);
            connection.commit();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void doCreateTable(String statement) {
        try (Connection connection = getDBConnection()) {
            Statement stmt = connection.createStatement();
            stmt.execute(statement);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the H2 driver class, then opens a new connection to the shared in-memory database with
     * auto-commit off, so each caller must commit and close it. A missing driver class only prints
     * its message; if the connection cannot be opened, the message is printed and null is
     * returned.
     */
    public Connection getDBConnection() {
        Connection dbConnection = null;
        try {
            Class.forName(DB_DRIVER);
        } catch (ClassNotFoundException e) {
            System.out.println(e.getMessage());
        }
        try {
            dbConnection = DriverManager.getConnection(DB_CONNECTION, DB_USER, DB_PASSWORD);
            dbConnection.setAutoCommit(false);
            return dbConnection;
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        return dbConnection;
    }

    // for external access while running in embedded
    public void startH2Server() {
        // The console runs on its own thread so startH2Server returns at once; its connection
        // comes from getDBConnection, so it sees the same in-memory database as the rest of the
        // program.
        Runnable runnable = () -> {
            Connection dbConnection = getDBConnection();
            try {
                Server.startWebServer(dbConnection);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        };
        new Thread(runnable).start();
    }

    /**
     * uvjet is pasted after the table name unchanged, so it must be a whole clause or empty. Table
     * OPERA_GUEST with uvjet where RoomNumber = '101' gives select * from OPERA_GUEST where
     * RoomNumber = '101', and an empty uvjet returns every row.
     */
    public ResultSet selectData(String table, String uvjet) throws SQLException {
        String query = "select * from " + table + " " + uvjet;
        return executeSelectQuery(query);
    }

    /**
     * Runs the caller's complete select text as given and returns the same kind of disconnected
     * copy as selectData.
     */
    public ResultSet selectSumData(String query) throws SQLException {
        return executeSelectQuery(query);
    }

    /**
     * Built like selectData, so an empty uvjet deletes every row of the table; executeQuery
     * commits the delete.
     */
    public void deleteDataFromTable(String table, String uvjet) throws SQLException {
        String query =
                "delete from " + table + " " + uvjet;
        executeQuery(query);
    }

    /**
     * executeUpdate and executeInsert both pass their text to executeQuery, so either one accepts
     * any single statement and commits it.
     */
    public void executeUpdate(String query) throws SQLException {
        executeQuery(query);
    }

    public void executeInsert(String query) throws SQLException {
        executeQuery(query);
    }

    // The rows are copied into a disconnected row set, so the connection and its cursor are closed here.
    private ResultSet executeSelectQuery(String query) throws SQLException {
        // populate reads every row into memory before the try block closes the result set and the
        // connection, so the returned row set stays usable but holds the whole result.
        try (Connection connection = getDBConnection();
             ResultSet resultSet = connection.prepareStatement(query).executeQuery()) {
            appLogger.fine(query);
            CachedRowSet rowSet = RowSetProvider.newFactory().createCachedRowSet();
            rowSet.populate(resultSet);
            return rowSet;
        }
    }

    /**
     * Executes and commits on a new connection; a SQLException skips the commit, closes both
     * resources and propagates to the caller.
     */
    private void executeQuery(String query) throws SQLException {
        try (Connection connection = getDBConnection();
             Statement stmt = connection.createStatement()) {
            appLogger.fine(query);
            stmt.execute(query);
            connection.commit();
        }
    }

}
