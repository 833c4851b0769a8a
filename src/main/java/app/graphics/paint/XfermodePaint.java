package app.graphics.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

/**
 * A Paint that can be created with a PorterDuff.Mode and ignores text locale changes.
 *
 */
public class XfermodePaint extends Paint {

    /**
     * Creates a new XfermodePaint instance with the default flags.
     */
    public XfermodePaint() {
    }

    /**
     * Creates a new XfermodePaint instance with the given flags.
     */
    public XfermodePaint(int flags) {
        super(flags);
    }

    /**
     * Creates a new XfermodePaint instance with the default flags and given PorterDuff mode.
     * @param mode The PorterDuff mode to set on this instance.
     */
    public XfermodePaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * Creates a new XfermodePaint instance with the given arguments.
     * @param flags The flags to be set on the instance.
     * @param mode The PorterDuff mode to set on this instance.
     */
    public XfermodePaint(int flags, PorterDuff.Mode mode) {
        // Flags go to Paint first. The xfermode is set afterwards and can still be replaced with
        // setXfermode.
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * Nothing is passed on to Paint, so the text locales stay as they were and a null or empty
     * list raises no error.
     */
    @Override
    public void setTextLocales(LocaleList locales) {
        // Locale changes are ignored.
    }
}
