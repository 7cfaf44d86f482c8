package com.iflytek.ichang.views;

import java.util.Comparator;

//排序 一句话的长度
final class LengthComparator implements Comparator
{
	final MvTagView panel;
		LengthComparator(MvTagView panel) {
			this.panel = panel;
		}

		@Override
		public final int compare(Object o1, Object o2) {
			String str1 = (String) o1;
			String str2 = (String) o2;
			// Shorter strings come first. The result is -1 only when str1 is non-null and shorter;
			// equal lengths give 0; otherwise it is 1.
			if(str1!=null&&(str1.length()<str2.length()))
				return -1;
			if(str1!=null&&(str1.length()==str2.length()))
				return 0;
			return 1;
		}
}
