// Stand-in of the host platform's workbook read from a file, such as an Excel file to import.
package com.fr.main;

public class TemplateWorkBook extends FineBook {
}
