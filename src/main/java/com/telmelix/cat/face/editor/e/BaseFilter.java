/*
 * Abstract BitmapFilter base that leaves apply to its subclasses.
 */
package com.telmelix.cat.face.editor.e;

public abstract class BaseFilter implements BitmapFilter {
}
