/*
 * Builds named loggers and receives the root level from LogManager.
 */
package com.jalrarix.mk;

public interface LoggerFactory {
    Logger create(String name);

    void setRootLevel(int level);
}
