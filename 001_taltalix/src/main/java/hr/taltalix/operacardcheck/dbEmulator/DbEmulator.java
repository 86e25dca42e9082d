/*
 * Looks up rows of the OPERA_CHECK_CARD table through the shared Database instance and turns the
 * first matching row into a CheckCardResponse. Both lookups build their WHERE clause by joining
 * strings, and each value passes through escapeSql first. A found row is mapped by the builder's
 * withRowSet. No match gives a response whose only set field is status "NOTFOUND", and an
 * SQLException is printed and ends in a null return.
 */
package hr.taltalix.operacardcheck.dbEmulator;

import hr.taltalix.common.Database;
import hr.taltalix.operacardcheck.domain.CheckCardResponse;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

public class DbEmulator {

    private final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");

    /**
     * Both the card number and the object must match, for example cardData 12'3 becomes '12''3' in
     * the clause. Only the first matching row is read, and any later duplicates are ignored.
     */
    public CheckCardResponse getCheckCardData(String cardData, String object){

        try {
            Database database = Database.getInstance();
            ResultSet rs = database.selectData("OPERA_CHECK_CARD", " where cardNumber = '" + escapeSql(cardData) + "' and object = '" + escapeSql(object) + "'");
            // next() moves the cursor onto the first row; withRowSet reads whatever row the cursor
            // is on, so this call must come before it.
            if (rs.next()){
                return CheckCardResponse.CheckCardResponseBuilder
                        .aBuilder()
                        .withRowSet(rs)
                        .build();
            }
            return CheckCardResponse.CheckCardResponseBuilder
                    .aBuilder()
                    .withStatus("NOTFOUND")
                    .build();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }


    // GuestMailHandler
    public CheckCardResponse getGuestMailData(String cardData, String reservationId, String univerzalnaOznaka){

        try {
            Database database = Database.getInstance();
            // A row matches when its resvNameID equals the reservation id or the third argument,
            // or its cardNumber equals the card data or the third argument. The third argument is
            // therefore tried against both columns.
            ResultSet rs = database.selectData("OPERA_CHECK_CARD", " where resvNameID in ('" + escapeSql(reservationId) + "', '" + escapeSql(univerzalnaOznaka)
                    + "') or cardNumber in ('" + escapeSql(cardData) + "', '" + escapeSql(univerzalnaOznaka) + "')");

            if (rs.next()){
                return CheckCardResponse.CheckCardResponseBuilder
                        .aBuilder()
                        .withRowSet(rs)
                        .build();
            }
            return CheckCardResponse.CheckCardResponseBuilder
                    .aBuilder()
                    .withStatus("NOTFOUND")
                    .build();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    // doubles single quotes so the value stays inside the SQL string literal
    private static String escapeSql(String value) {
        // A null value comes back as null, and string joining then writes the text null between
        // the quotes.
        return value == null ? null : value.replace("'", "''");
    }

}
