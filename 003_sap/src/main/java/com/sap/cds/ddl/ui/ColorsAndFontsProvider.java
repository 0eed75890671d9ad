/*
 * Supplies the colors and fonts used to draw the different kinds of editor tokens. Each color
 * getter returns the system widget foreground color when the display is in high-contrast mode.
 * Otherwise it looks up its own key in the shared JFace color registry, which gives null when
 * nothing is registered under that key. The two font getters derive bold or italic variants of the
 * JFace text font and return null if anything goes wrong.
 */
package com.sap.cds.ddl.ui;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class ColorsAndFontsProvider {

	public Color getKeywordColor(){
		Display display = Display.getDefault();
		// The high-contrast check is made only when the caller's thread has a current display;
		// from any other thread the registry color is returned directly.
		if(Display.getCurrent() !=null)
		{
			if(display.getHighContrast() )
			{
				// In high contrast every token kind gets this same foreground color, so categories
				// are no longer told apart by color; a null system color falls through to the
				// registry lookup.
				Color systemColorForeground = display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
				if(systemColorForeground !=null){
					return  systemColorForeground;
				}	
			}
		}
		
		ColorRegistry colorRegistry = JFaceResources.getColorRegistry();
		// A symbolic registry key; the result is null if no color has been defined under it.
		Color color= colorRegistry.get("com.sap.cds.ui.keyword");
		return color;
		
		
	}	
	public Color getLiteralColor(){
		Display display = Display.getDefault();
		// Unlike getKeywordColor, this and every later color getter checks high contrast without
		// first checking for a current display.
		if(display.getHighContrast() )
		{
			Color systemColorForeground = display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
			if(systemColorForeground !=null){
				return  systemColorForeground;
			}	
		}
		ColorRegistry colorRegistry = JFaceResources.getColorRegistry();
		Color color= colorRegistry.get("com.sap.cds.ui.literal");
		
		return color;
	}			
	public Color getLiteralNumberColor(){
		Display display = Display.getDefault();
		if(display.getHighContrast() )
		{
			Color systemColorForeground = display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
			if(systemColorForeground !=null){
				return  systemColorForeground;
			}	
		}
		
		ColorRegistry colorRegistry = JFaceResources.getColorRegistry();
		Color color= colorRegistry.get("com.sap.cds.ui.literal.number");
		
		return color;
	}						
	public Color getCommentColor(){
		Display display = Display.getDefault();
		if(display.getHighContrast() )
		{
			Color systemColorForeground = display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
			if(systemColorForeground !=null){
				return  systemColorForeground;
			}	
		}
		
		ColorRegistry colorRegistry = JFaceResources.getColorRegistry();
		Color color= colorRegistry.get("com.sap.cds.ui.comment");
		
		return color;
	}			
	public  Color getErrorColor() {
		Display display = Display.getDefault();
		if(display.getHighContrast() )
		{
			Color systemColorForeground = display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
			if(systemColorForeground !=null){
				return  systemColorForeground;
			}	
		}		
		
		ColorRegistry colorRegistry = JFaceResources.getColorRegistry();
		Color color= colorRegistry.get("com.sap.cds.ui.error");
		
		return color;
	}
	
	public  Color getDefaultColor() {
		Display display = Display.getDefault();
		if(display.getHighContrast() )
		{
			Color systemColorForeground = display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
			if(systemColorForeground !=null){
				return  systemColorForeground;
			}	
		}
		
		ColorRegistry colorRegistry = JFaceResources.getColorRegistry();
		Color color= colorRegistry.get("com.sap.cds.ui.default");
		
		return color;
	}
	public  Color getAnnotationColor(){
		Display display = Display.getDefault();
		if(display.getHighContrast() )
		{
			Color systemColorForeground = display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
			if(systemColorForeground !=null){
				return  systemColorForeground;
			}	
		}
		
		ColorRegistry colorRegistry = JFaceResources.getColorRegistry();
		Color color= colorRegistry.get("com.sap.cds.ui.annotation");			
		return color;
		
	}
	public  Color getTypeUsageColor(){
		Display display = Display.getDefault();
		if(display.getHighContrast() )
		{
			Color systemColorForeground = display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
			if(systemColorForeground !=null){
				return  systemColorForeground;
			}	
		}
		
		ColorRegistry colorRegistry = JFaceResources.getColorRegistry();
		Color color= colorRegistry.get("com.sap.cds.ui.typeusage");			
		return color;
		
	}
		
	public Font getKeywordFont() {
		// Any Throwable, for example an empty font data array or no usable display, ends in a null
		// font rather than an exception.
		try{
			FontRegistry fontRegistry =	JFaceResources.getFontRegistry();
			Font font = fontRegistry.get(JFaceResources.TEXT_FONT);
			FontData[] fontDatas = font.getFontData();
			// Only the first FontData entry is changed, and setStyle replaces the style bits
			// instead of adding to them, so an italic text font comes back bold only.
			fontDatas[0].setStyle(SWT.BOLD);
			// A new Font is built on every call and the registry does not manage it; by SWT rules
			// its receiver must dispose it.
			Font calculated = new Font(Display.getDefault(), fontDatas);
			return calculated;
		}catch( java.lang.Throwable t){
			return null;			
		}
	}
	public Font getTypeUsageFont() {
		try{
			FontRegistry fontRegistry =	JFaceResources.getFontRegistry();
			Font font = fontRegistry.get(JFaceResources.TEXT_FONT);
			FontData[] fontDatas = font.getFontData();
			// Same derivation as getKeywordFont, with the first entry's style replaced by italic.
			fontDatas[0].setStyle(SWT.ITALIC);
			Font calculated = new Font(Display.getDefault(), fontDatas);
			return calculated;
		}catch( java.lang.Throwable t){
			return null;			
		}
	}	

}
