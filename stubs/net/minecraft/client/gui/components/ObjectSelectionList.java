// Stand-in for Minecraft's ObjectSelectionList: rows one itemHeight apart, without scrolling.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    private final int itemHeight;
    private final List<E> children = new ArrayList<>();

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public List<E> children() {
        return children;
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + (width - getRowWidth()) / 2;
    }

    public int getRowTop(int index) {
        return getY() + 4 + index * itemHeight;
    }

    private boolean isOverRow(double mouseX, double mouseY, int index) {
        int top = getRowTop(index);
        return mouseX >= getRowLeft() && mouseX < getRowLeft() + getRowWidth() && mouseY >= top && mouseY < top + itemHeight;
    }

    private boolean fits(int index) {
        // Rows that do not fully fit are neither drawn nor clickable, since nothing here scrolls;
        // Minecraft's list scrolls and clips partly visible rows.
        return getRowTop(index) + itemHeight <= getBottom();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (int index = 0; index < children.size() && fits(index); index++) {
            children.get(index).extractContent(graphics, mouseX, mouseY, isOverRow(mouseX, mouseY, index), partialTick);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (int index = 0; index < children.size() && fits(index); index++) {
            if (isOverRow(event.x(), event.y(), index)) {
                return children.get(index).mouseClicked(event, doubleClick);
            }
        }
        return false;
    }

    public abstract static class Entry<E extends Entry<E>> {
        public abstract Component getNarration();

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick);

        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            return false;
        }
    }
}
