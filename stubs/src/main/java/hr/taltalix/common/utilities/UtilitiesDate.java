// Stands in for the POS host.
package hr.taltalix.common.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilitiesDate {

    public static String format(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy").format(date);
    }

    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm:ss").format(date);
    }
}
