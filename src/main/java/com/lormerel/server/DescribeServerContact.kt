package com.lormerel.server

import kotlinx.serialization.Serializable

// Contact information
@Serializable
public data class DescribeServerContact(public val email: String? = null)
