// Stand-in for LitePal's model base class (org.litepal): a model extending it is stored as a row
// of the table named after its class, one column per field (see LitePal).
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    /** The row id once saved or found; 0 for a new model. */
    protected long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts a new model, or rewrites the row of a saved or found one. */
    public boolean save() {
        return LitePal.save(this);
    }

    /** Writes the fields that hold a non-default value (not 0, false or null) into row id. */
    public int update(long id) {
        return LitePal.update(this, id);
    }
}
