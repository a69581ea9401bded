/*
 * Turns a comma-separated role list into the text after each entry's first colon, optionally
 * appending a suffix character. Both overloads use the same split and format check.
 */
package com.seldatix.disaManager.util;

public class RoleUtil {
    
    public static final String REGEXP_ROLE_SPLIT = "[ \t]*[,][ \t]*";

    private static final char SEP_ROLE = ':';
    private static final String PREFIX_ROLE = "$ROLE";

    // Role Format: ROLE:EFFECTIVE_ROLES
    // $ROLE:A,$ROLE:B,$ROLE:C
    // --> String[] { "A", "B", "C" }
    public static String[] getRoleSymbols(String roleSeries) throws Exception {
        String[] tmpRoles = roleSeries.split(REGEXP_ROLE_SPLIT);
        for ( int i = 0 ; i < tmpRoles.length ; i++ ) {
            int idxSep = tmpRoles[i].indexOf(SEP_ROLE);
            // Only the first colon counts, and the text before it is never checked. A missing
            // colon, or one in the last position (idxSep == length-1), throws, so "" or "$ROLE:"
            // is rejected.
            if ( idxSep < 0 || idxSep > (tmpRoles[i].length()-2) ) {
                throw new Exception("ERROR: Role Format is wrong, " + tmpRoles[i] + "  ");
            }
            tmpRoles[i] = tmpRoles[i].substring(idxSep + 1, tmpRoles[i].length());
        }
        return tmpRoles;
    }

    public static String[] getRoleSymbols(String roleSeries, char sepSuffix) throws Exception {
        String[] tmpRoles = roleSeries.split(REGEXP_ROLE_SPLIT);
        for ( int i = 0 ; i < tmpRoles.length ; i++ ) {
            int idxSep = tmpRoles[i].indexOf(SEP_ROLE);
            if ( idxSep < 0 || idxSep > (tmpRoles[i].length()-2) ) {
                throw new Exception("ERROR: Role Format is wrong, " + tmpRoles[i] + "  ");
            }
            // With sepSuffix '/', "$ROLE:A , $ROLE:B" yields { "A/", "B/" }.
            tmpRoles[i] = tmpRoles[i].substring(idxSep + 1, tmpRoles[i].length()) + sepSuffix;
        }
        return tmpRoles;
    }

}
