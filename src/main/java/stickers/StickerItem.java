package stickers;

/**
 * One sticker category: its icon and how many stickers its asset folder holds.
 */
public class StickerItem {
    public int drawableRes;
    public int count;

    public StickerItem(int drawableRes, int count) {
        this.drawableRes = drawableRes;
        this.count = count;
    }
}
