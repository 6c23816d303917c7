// Stand-in for the maker's framework (not served by any registry): the workflow server's answer;
// data is a JSON-like object (maps and lists).
package com.a1.solid.plugins.workflow.ibps.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class IbpsApiResponse {

    private Object data;
}
