package com.telmelix.cat.face.editor.b;

import com.telmelix.cat.face.editor.e.AbstractFilter;

/**
 * Either a filter entry (hasFilter true) or a name with a PhotoProcessing effect number (hasFilter false).
 */
public class EffectItem {
    public String name;
    public AbstractFilter filter;
    public int index;
    public boolean hasFilter = false;

    public EffectItem(AbstractFilter filter, String name)
    {
        this.filter = filter;
        this.name = name;
        this.hasFilter = true;
    }

    public EffectItem(String name, int index)
    {
        this.name = name;
        this.index = index;
        this.hasFilter = false;
    }
}
