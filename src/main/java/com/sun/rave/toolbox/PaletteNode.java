/*
 * Presents one palette item as a leaf node whose help context comes from the item's help id and
 * whose property sheet shows a single read-only property with the item's name, read through
 * getItemName. The constructor also stores the item's properties help id as the node value
 * propertiesHelpID when there is one.
 */
package com.sun.rave.toolbox;

import com.sun.rave.palette.PaletteItem;

import org.openide.ErrorManager;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;

public class PaletteNode extends AbstractNode {
    private PaletteItem item;
    
    public PaletteNode() {
        this(null);
    }
    
    public PaletteNode(PaletteItem item) {
        super(Children.LEAF);
        this.item = item;
        if (item != null) {
            String propHelp = item.getPropertiesHelpId();
            if (propHelp != null) {
                setValue("propertiesHelpID", propHelp); // NOI18N
            }
        }
    }
    
    public HelpCtx getHelpCtx() {
        return new HelpCtx(item.getHelpId());
    }
    
    protected Sheet createSheet() {
        Sheet sheet = super.createSheet();
        Sheet.Set ss = sheet.get(Sheet.PROPERTIES);
        
        // The sheet from the superclass may lack a properties set, so one is created and added to
        // give the put below a target.
        if (ss == null) {
            ss = Sheet.createPropertiesSet();
            sheet.put(ss);
        }
        
        try {
            // A null setter makes this property read-only; its value comes from calling
            // getItemName on this node, and its name is the item's name.
            PropertySupport.Reflection p = new PropertySupport.Reflection(this, 
                String.class, "getItemName", null); // NOI18N
            p.setName(item.getName());
            ss.put(p);
        } catch (NoSuchMethodException nsme) {
            ErrorManager.getDefault().notify(nsme);
            nsme.printStackTrace();
        }
        
        return sheet;
    }
    
    public PaletteItem getItem() {
        return item;
    }

    public void setItem(PaletteItem item) {
        this.item = item;
    }

    public String getItemName() {
        return item.getName();
    }
}
