// Stand-in for Minecraft's client (the host): a widget with bounds, a label, and active/visible flags.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int f_93620_;
    protected int f_93621_;
    protected int f_93618_;
    protected int f_93619_;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    private final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public Component m_6035_() { return message; }

    /** Nothing to draw without a window; the host reads widgets directly. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    /** A left click at the point; true when the widget took it. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The button number is ignored; Minecraft takes only the left button.
        if (!f_93623_ || !f_93624_ || !m_5953_(mouseX, mouseY)) return false;
        m_5716_(mouseX, mouseY);
        return true;
    }

    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseX >= f_93620_ && mouseY >= f_93621_ && mouseX < f_93620_ + f_93618_ && mouseY < f_93621_ + f_93619_;
    }

    public void m_5716_(double mouseX, double mouseY) {}

    public int m_252754_() { return f_93620_; }
    public int m_252907_() { return f_93621_; }
}
