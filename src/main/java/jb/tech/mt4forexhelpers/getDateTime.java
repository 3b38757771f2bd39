/*
 * Formats the current moment in the default time zone and locale, day first, separated by dashes.
 */
package jb.tech.mt4forexhelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class getDateTime {

    // today's date as dd-MM-yyyy
    public String datet2() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }
}
