// Stand-in for LitePal's query builder (org.litepal): where(...).find(Class).
package org.litepal;

import java.util.List;

public class FluentQuery {

    final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.find(modelClass, conditions);
    }
}
