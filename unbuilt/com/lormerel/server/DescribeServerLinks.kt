package com.lormerel.server

import kotlinx.serialization.Serializable
import sh.christian.ozone.api.Uri

// URLs of service policy documents.
@Serializable
public data class DescribeServerLinks(
  public val privacyPolicy: Uri? = null,
  public val termsOfService: Uri? = null
)
