/*
 * Ordered, growable list of title-list entries; TSingleList_choose writes each list as a TitleList
 * node and each entry as a ListItem.
 */
package www.seeyon.com.crimsist.portal.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列表,选择性信息栏
 */

public class TSingleList_choose_TitleList {
  private List listItems = new ArrayList(20);

  public void addListItem(TSingleList_choose_TitleListItem aArrayItem){
    listItems.add(aArrayItem);
  }
  public TSingleList_choose_TitleListItem getListItem(int index){
    return (TSingleList_choose_TitleListItem)listItems.get(index);
  }
  public int getListItemCount(){
    return listItems.size();
  }

}
