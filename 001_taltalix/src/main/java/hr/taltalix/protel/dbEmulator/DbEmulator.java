/*
 * Reads guest rows from the PROTEL_GUEST and OPERA_GUEST tables through the Database returned by
 * getInstance and turns each row into a domain object. The ByCardNumber, ByRoomNumber and ByName
 * variants only set the filter's column key. They then delegate to getProtelGuests or
 * getOperaGuests, which ask DbFilter for the WHERE text and build one object per result row.
 * getPostList builds a PostList from a PostInquiry without touching the database.
 */
package hr.taltalix.protel.dbEmulator;

import hr.taltalix.common.Database;
import hr.taltalix.operaproxy.domain.PostInquiry;
import hr.taltalix.operaproxy.domain.PostList;
import hr.taltalix.operaproxy.domain.PostListItem;
import hr.taltalix.protel.domain.ProtelGuest;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class DbEmulator {

    private final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");

    /**
     * Mutates the caller's filter: its column key stays set after the call returns.
     */
    public List<ProtelGuest> getProtelGuestsByCardNumber(DbFilter filter) {
        filter.setWhereCondKey("CardNumber");
        return getProtelGuests(filter);
    }

    public List<ProtelGuest> getProtelGuestsByRoomNumber(DbFilter filter) {
        filter.setWhereCondKey("Room");
        return getProtelGuests(filter);
    }

    /**
     * For name filters getWhereCondition only checks that the column key is non-empty and then
     * ignores it, so this value only switches the filter on.
     */
    public List<ProtelGuest> getProtelGuestsByName(DbFilter filter) {
        filter.setWhereCondKey("trazi");
        return getProtelGuests(filter);
    }


    /**
     * A filter whose column key was never set yields an empty condition, so every row is selected.
     * On SQLException the trace is printed and the rows read so far are returned; the result is
     * never null.
     */
    public List<ProtelGuest> getProtelGuests(DbFilter filter) {
        List<ProtelGuest> protelGuestList = new ArrayList<>();
        try {
            Database database = Database.getInstance();
            ResultSet rs = database.selectData("PROTEL_GUEST", filter.getWhereCondition());

            while (rs.next()) {
                ProtelGuest item = ProtelGuest.ProtelGuestBuilder.aBuilder().withRowSet(rs).build();
                protelGuestList.add(item);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return protelGuestList;
    }

    public List<PostListItem> getOperaGuestsByCardNumber(DbFilter filter) {
        filter.setWhereCondKey("CardNumber");
        return getOperaGuests(filter);
    }

    public List<PostListItem> getOperaGuestsByRoomNumber(DbFilter filter) {
        filter.setWhereCondKey("RoomNumber");
        return getOperaGuests(filter);
    }

    public List<PostListItem> getOperaGuestsByName(DbFilter filter) {
        filter.setWhereCondKey("trazi");
        return getOperaGuests(filter);
    }

    /**
     * Same flow as getProtelGuests, except each row is also logged at INFO level.
     */
    public List<PostListItem> getOperaGuests(DbFilter filter) {
        List<PostListItem> operaGuestsList = new ArrayList<>();
        try {
            Database database = Database.getInstance();
            ResultSet rs = database.selectData("OPERA_GUEST", filter.getWhereCondition());

            while (rs.next()) {
                PostListItem item = PostListItem.OperaGuestBuilder.aBuilder().withRowSet(rs).build();
                appLogger.info("Selected \r\n");
                appLogger.info(item.toString());
                operaGuestsList.add(item);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

       return operaGuestsList;
    }

    /**
     * The hotel id is fixed at "1" and the other fields come from the inquiry. A payment method
     * that is not a decimal integer makes Integer.valueOf throw NumberFormatException.
     */
    public PostList getPostList(PostInquiry inquiry) {
        PostList postList = new PostList();
        postList.setHotelId("1");
        postList.setSequenceNumber(inquiry.getSequenceNumber());
        postList.setDate(inquiry.getDate());
        postList.setTime(inquiry.getTime());
        postList.setPaymentMethod(Integer.valueOf(inquiry.getPaymentMethod()));
        postList.setRevenueCenter(inquiry.getRevenueCenter());
        postList.setWaiterId(inquiry.getWaiterId());
        postList.setWorkstationId(inquiry.getWorkstationId());
        return postList;
    }



}
