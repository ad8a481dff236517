/*
 * Abstract filter type that adds nothing to BaseFilter; EffectItem holds these.
 */
package com.telmelix.cat.face.editor.e;

public abstract class AbstractFilter extends BaseFilter {
}
