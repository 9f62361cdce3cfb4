/*
 * Renders each cell with the inherited label, centered, then replaces its colors. Selected cells
 * take the table's selection colors; other cells take the given panel's background, falling back
 * to the table's own when the panel or its color is null.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer: centered text, the table's selection colors, and the panel's background
 * for unselected rows.
 */
public class CellRenderer extends DefaultTableCellRenderer {

    private final JPanel panel;

    public CellRenderer(JPanel panel) {
        this.panel = panel;
        setHorizontalAlignment(JLabel.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // super sets the text and default colors first; the colors below override them, and the
        // same component serves every cell.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (isSelected) {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        } else {
            Color fundo = panel != null ? panel.getBackground() : null;
            setBackground(fundo != null ? fundo : table.getBackground());
            setForeground(table.getForeground());
        }
        return this;
    }
}
