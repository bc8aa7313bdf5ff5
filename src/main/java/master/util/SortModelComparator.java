/*
 * Orders SortModel items by their sort letters: "@" first, "#" last, and the rest in natural
 * string order.
 */
package master.util;

import java.util.Comparator;

import master.network.bean.SortModel;

public class SortModelComparator implements Comparator {
	
	@Override
	public int compare(Object o1, Object o2) {
		// Raw Comparator, so any argument that is not a SortModel throws ClassCastException.
		SortModel a = (SortModel)o1;
		SortModel b = (SortModel)o2;
		return compareSortLetters(a ,b);
	}
	
	public int compareSortLetters(SortModel a, SortModel b) {
		if(a.getSortLetters().equals(b.getSortLetters())){
			return 0;
		} else if(a.getSortLetters().equals("@") || b.getSortLetters().equals("#")){
			return -1;
		} else if(a.getSortLetters().equals("#")||b.getSortLetters().equals("@")) {
			return 1;
		} else {
			return a.getSortLetters().compareTo(b.getSortLetters());
		}
	}
}
