package com.example.networm.patternContent.pattern;

/**
 * One piece of a fetched page (title, description, image) that NetWorm reads into a LinkMessage.
 */
public interface PatternContentI {
    String getResult();
}
