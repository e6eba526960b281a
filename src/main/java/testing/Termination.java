package testing;

/**
 * Why testing ended; Unknown until the first reason is set.
 */
public enum Termination { Unknown, Done, User, Error, Failure }
