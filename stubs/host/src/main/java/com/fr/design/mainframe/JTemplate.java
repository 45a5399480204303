// Stand-in of the host designer's open template editor.
package com.fr.design.mainframe;

public class JTemplate {
}
