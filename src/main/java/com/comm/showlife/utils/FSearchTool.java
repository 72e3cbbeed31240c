package com.comm.showlife.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches a list of beans by the text of the named properties (read through their getters,
 * e.g. "username" -> getUsername()). The texts are read once, when the tool is built.
 */
public class FSearchTool {

    private List<?> list;
    private List<String> texts = new ArrayList<>();

    public FSearchTool(List<?> list, String... fields) throws Exception {
        this.list = list;
        for (Object item : list) {
            StringBuilder sb = new StringBuilder();
            for (String field : fields) {
                Method getter = item.getClass().getMethod("get" + field.substring(0, 1).toUpperCase(Locale.ENGLISH) + field.substring(1));
                Object value = getter.invoke(item);
                if (value != null) {
                    sb.append(value).append('\n');
                }
            }
            texts.add(sb.toString().toLowerCase(Locale.getDefault()));
        }
    }

    /**
     * Returns, in list order, the items where one of the properties contains the keyword,
     * ignoring case. An empty keyword returns every item.
     */
    public List searchTasks(String keyword) {
        String key = keyword.toLowerCase(Locale.getDefault());
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).contains(key)) {
                result.add(list.get(i));
            }
        }
        return result;
    }
}
