package com.talnorel.EagleTaxiDriver.model;

/**
 * The route the app session keeps for the trip in progress.
 */
public class Direction {
}
