/*
 * Splits a list into fixed-size chunks, and joins lists or arrays into one string with a
 * separator.
 */
package com.quanorio.common.utils;

import java.util.List;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.collections.functors.StringValueTransformer;
import org.apache.commons.lang.StringUtils;

public class ListUtil {
	public static <E> List<E>[] splitListBySize(List<E> source, int size){
		// Chunk count is rounded up: 10 elements with size 3 give 4 chunks, [0,3), [3,6), [6,9)
		// and [9,10), each a subList view of source.
		int pageCount = (int)Math.ceil(source.size() * 1.0 / size);
		List[] subList = new List[pageCount];
		
		for (int i = 0; i < pageCount; i++) {
			int start = size * i;
			int end = Math.min(source.size(), start + size);
			subList[i] = source.subList(start, end);
		}
		
		return subList;
	}
	
	public static String join(List list, String separator){
		// StringUtils.join writes null elements as empty text between separators.
		return StringUtils.join(ListUtils.transformedList(list, StringValueTransformer.getInstance()).iterator(), separator);
	}
	
	public static String join(String[] list, String separator){
		return StringUtils.join(list, separator);
	}
}
