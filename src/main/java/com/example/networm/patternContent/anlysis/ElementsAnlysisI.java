/*
 * Declares an analyser with init, anlysis and getResult steps, plus the shared NO_THING sentinel
 * string.
 */
package com.example.networm.patternContent.anlysis;

public interface ElementsAnlysisI {
     void init();
     void anlysis();
     String NO_THING = "NO_THING";

     String getResult();
}
