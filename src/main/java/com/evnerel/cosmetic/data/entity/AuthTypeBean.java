package com.evnerel.cosmetic.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Choices of one picker of the authorisation forms (marital status, education, industry and so on).
 */
public class AuthTypeBean {

    private List<TypesBean> types;

    public List<TypesBean> getTypes() {
        return types;
    }

    /**
     * Names of the choices in list order, as the option picker shows them. Empty when the bean
     * or its list is missing.
     */
    public static List<String> getNames(AuthTypeBean bean) {
        List<String> names = new ArrayList<>();
        if (bean == null || bean.getTypes() == null) {
            return names;
        }
        for (TypesBean type : bean.getTypes()) {
            names.add(type.getName());
        }
        return names;
    }

    /**
     * One choice. Screens keep its id as an Integer view tag, so it stays an int.
     */
    public static class TypesBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
