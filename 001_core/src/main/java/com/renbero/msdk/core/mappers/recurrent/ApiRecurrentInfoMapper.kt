/*
 * Converts the domain RecurrentInfo into its network form ApiRecurrentInfo by copying each field
 * across by the same name, with no value changed.
 */
package com.renbero.msdk.core.mappers.recurrent

import com.renbero.msdk.core.data.source.network.entities.recurrent.ApiRecurrentInfo
import com.renbero.msdk.core.data.source.network.entities.recurrent.ApiRecurrentInfoSchedule
import com.renbero.msdk.core.domain.entities.RecurrentInfo
import com.renbero.msdk.core.mappers.Mapper

/**
 *  Mapper for [RecurrentInfo] to [ApiRecurrentInfo].
 */
internal class ApiRecurrentInfoMapper : Mapper<RecurrentInfo, ApiRecurrentInfo> {

    override fun transform(from: RecurrentInfo): ApiRecurrentInfo = with(from) {
        ApiRecurrentInfo(
            register = this.register,
            type = this.type,
            expiryDay = this.expiryDay,
            expiryMonth = this.expiryMonth,
            expiryYear = this.expiryYear,
            period = this.period,
            interval = this.interval,
            time = this.time,
            startDate = this.startDate,
            scheduledPaymentID = this.scheduledPaymentID,
            amount = this.amount,
            schedule = this.schedule?.map { ApiRecurrentInfoSchedule(date = it.date, amount = it.amount) }
        )
    }
}
