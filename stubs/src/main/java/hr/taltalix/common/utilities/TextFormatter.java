// Stands in for the POS host.
package hr.taltalix.common.utilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TextFormatter {

    /**
     * Grouped thousands and exactly the given number of decimals, Croatian symbols: 1.234,50.
     */
    public static DecimalFormat getCurrencyFormat(int decimals) {
        String pattern = decimals > 0 ? "#,##0." + "0".repeat(decimals) : "#,##0";
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(new Locale("hr", "HR")));
    }
}
