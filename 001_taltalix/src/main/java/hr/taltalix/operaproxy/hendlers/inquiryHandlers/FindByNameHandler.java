/*
 * Finds guests by name using the inquiry information. When nothing matches it throws
 * XmlRecordException with code NG. Otherwise it tags each item with the inquiry's revenue center
 * and returns the emulator's PostList with those items.
 */
package hr.taltalix.operaproxy.hendlers.inquiryHandlers;

import hr.taltalix.operaproxy.domain.OperaResponse;
import hr.taltalix.operaproxy.domain.PostInquiry;
import hr.taltalix.operaproxy.domain.PostList;
import hr.taltalix.operaproxy.domain.PostListItem;
import hr.taltalix.operaproxy.xml.XmlRecordException;
import hr.taltalix.protel.dbEmulator.DbEmulator;
import hr.taltalix.protel.dbEmulator.DbFilter;

import java.util.List;

public class FindByNameHandler implements PostInquiryHandlers{
  @Override
  public OperaResponse getResponse(PostInquiry inquiry) throws XmlRecordException {
    DbEmulator dbEmulator = new DbEmulator();
    DbFilter filter = DbFilter.createNameFilter(inquiry.getInquiryInformation());
    List<PostListItem> response = dbEmulator.getOperaGuestsByName(filter);
    if(response.isEmpty()){
      throw new XmlRecordException("NG","Gost nije pronađen");
    }
    for (PostListItem it:response) {
      it.addRcToItemData(inquiry.getRevenueCenter());
    }
    // The PostList is built from the inquiry, and the tagged items then replace its list.
    PostList postList = dbEmulator.getPostList(inquiry);
    postList.setListItems(response);
    return postList;
  }

}
