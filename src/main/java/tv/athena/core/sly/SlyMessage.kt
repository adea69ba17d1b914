package tv.athena.core.sly

/** Marker of a message carried by SlyFacade to its @MessageBinding subscribers. */
interface SlyMessage
