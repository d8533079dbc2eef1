package com.elvoria.framework.utils;

import com.elvoria.framework.bean.CustomAd;

import java.util.Comparator;
import java.util.List;

public class SortUtil {
    /**
     * Orders the list by priority, smallest first (equal priorities keep their order), and links
     * each entry to the one after it; the last links to null. A null list is left alone.
     */
    public static void linkCustomAd(List<? extends CustomAd> list) {
        if (list == null) return;
        list.sort(Comparator.comparingInt(CustomAd::getPriority));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setNext(i + 1 < list.size() ? list.get(i + 1) : null);
        }
    }
}
