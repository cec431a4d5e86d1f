package com.selbetia.kerala.manager;

/**
 * What every request tells its caller before an answer.
 */
public interface BaseManager {
    void ConnectingToServer(String message);

    void noInternetConnection(String message);
}
