package com.telmelix.cat.face.editor.b;

import com.telmelix.cat.face.editor.e.AbstractFilter;

/**
 * Either a filter entry (hasFilter true) or a name with a drawable index (hasFilter false).
 */
public class EffectItem {
    public String name;
    public AbstractFilter filter;
    public int index;
    public boolean hasFilter = false;

    public EffectItem(AbstractFilter mFilter, String mName)
    {
        this.filter = mFilter;
        this.name = mName;
        this.hasFilter = true;
    }

    public EffectItem(String mName, int mDrawableId)
    {
        this.name = mName;
        this.index = mDrawableId;
        this.hasFilter = false;
    }
}
