package tv.athena.http.api

/** A request that may carry multipart files. */
interface IUpLoadRequest<T> : IRequest<T>
