CREATE TABLE txn_master (
    txn_id INT AUTO_INCREMENT PRIMARY KEY,
    txn_type INT,
    txn_dt TIMESTAMP,
    status CHAR(1),
    retry_count INT,
    target_response_code INT,
    target_response_desc VARCHAR(255)
);
