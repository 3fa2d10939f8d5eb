package com.garrilin.aneeta.datasource;

import android.content.Context;

import com.garrilin.aneeta.R;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The drawer menu: one group whose rows are the R.array.submenus labels, which MainActivity
 * matches by their exact text.
 */
public class ExpandableListDataSource {

    public static Map<String, List<String>> getData(Context context) {
        Map<String, List<String>> expandableListData = new LinkedHashMap<>();
        List<String> submenus = Arrays.asList(context.getResources().getStringArray(R.array.submenus));
        expandableListData.put("MENU", submenus);
        return expandableListData;
    }
}
