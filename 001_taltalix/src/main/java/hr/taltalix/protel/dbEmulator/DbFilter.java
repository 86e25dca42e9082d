/*
 * Holds one search value (a key, a name or a room number) plus the column name chosen by
 * DbEmulator, and renders them as an SQL WHERE clause with single quotes doubled. The static
 * factories set the other two values to empty strings, which getWhereCondition treats as absent.
 */
package hr.taltalix.protel.dbEmulator;

public class DbFilter<T> {

    private String key;
    private String name;

    private String roomNumber;

    /**
     * Empty until set, and while it is empty getWhereCondition returns no condition at all.
     */
    private String whereCondKey = "";

    private DbFilter(String key, String name, String roomNumber) {
        this.key = key;
        this.name = name;
        this.roomNumber = roomNumber;
    }

    public static DbFilter createKeyFilter(String key){
        return new DbFilter(key, "", "");
    }

    public static DbFilter createRoomFilter(String room){
        return new DbFilter("", "", room);
    }

    public static DbFilter createNameFilter(String name){
        return new DbFilter("", name, "");
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setWhereCondKey(String whereCondKey) {
        this.whereCondKey = whereCondKey;
    }

    /**
     * Checks key, then room, then name; the first non-empty one wins. Example:
     * createNameFilter("ana") with any column key gives: where upper(FirstName) like '%ANA%' or
     * upper(lastName) like '%ANA%'. createRoomFilter("1'2") with column key Room gives: where Room
     * = '1''2'.
     */
    public String getWhereCondition(){
        if(whereCondKey.isEmpty()){
            return "";
        }
        if(!key.isEmpty()){
            return " where " + whereCondKey + " = '" + escape(key) + "'";
        }
        if(!roomNumber.isEmpty()){
            return " where " + whereCondKey + " = '" + escape(roomNumber) + "'";
        }
        if(!name.isEmpty()){
            return  " where upper(FirstName) like '%" + escape(name.toUpperCase()) + "%' or upper(lastName) like '%" + escape(name.toUpperCase()) + "%'";
        }

        return "";
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escape(String value) {
        return value.replace("'", "''");
    }
}
