package tv.athena.service.api

/** The service channel as AxisCenter hands it out: its settings; requests go through ServiceApi. */
interface ISvcService {
    /**
     * Returns the channel itself, so settings chain on one object.
     */
    fun config(): ISvcConfig
}
