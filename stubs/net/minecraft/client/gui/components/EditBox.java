// Stand-in for Minecraft's client (the host): a text field that refuses text failing its filter or
// past its length, and takes no typing while not editable.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private boolean editable = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) value = value.substring(0, maxLength);
    }

    public void m_94153_(Predicate<String> filter) { this.filter = filter; }

    public void m_94144_(String text) {
        if (filter.test(text)) value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String m_94155_() { return value; }

    public void m_94186_(boolean editable) { this.editable = editable; }

    /** Typing with the whole value selected: replaces it, if editable and the filter accepts. */
    public void m_94164_(String text) {
        if (editable) m_94144_(text);
    }

    /** Stand-in only: whether typing reaches the box. */
    public boolean isEditable() { return editable; }
}
