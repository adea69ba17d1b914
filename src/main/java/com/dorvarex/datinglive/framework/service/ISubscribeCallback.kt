/*
 * Subscribe callback type that extends the Athena group-type subscription callback.
 */
package com.dorvarex.datinglive.framework.service

interface ISubscribeCallback : tv.athena.service.api.ISubscribeGroupTypeCallback
